/*
 * Drives the settings hub SettingsiOSActivity through clicks on its rows and checks each result. A
 * result can be a fragment in R.id.content, an intent recorded by Robolectric, a dialog or a
 * toast. click idles the main looper after each tap, so fragment commits and posted work finish
 * before a check. Other tests cover recreation on a theme switch, an icon-pack dialog that
 * survives recreation, and the back-button exit flow at the root.
 */
package com.android.launcher3.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.android.launcher3.StartLauncher;
import com.android.launcher3.widgetcustom.recyclerviewhelper.WidgetSettingActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.font.LauncherUtils;
import app.rating.DownloadDialog;
import app.rating.RatingDialog;
import app.settings.AppLibraryFragment;
import app.settings.DesktopSettingsFragment;
import app.settings.NotificationSettingsFragment;
import app.settings.ThemeSettingsFragment;
import app.settings.WallpaperSettingsFragment;
import app.settings.WeatherSettingsFragment;
import com.android.launcher3.preferences.ShortcutBlacklistFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsiOSActivityTest {

    private static void click(SettingsiOSActivity hub, int id) {
        hub.findViewById(id).performClick();
        // Lets fragment transactions and posted work from the click complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page a row opened; back pops it. */
    private static Class<?> page(SettingsiOSActivity hub, int id) {
        click(hub, id);
        // Read before going back, because back pops this fragment.
        Fragment page = hub.getSupportFragmentManager().findFragmentById(R.id.content);
        hub.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty back stack returns the hub to its root, so the next row can be clicked.
        assertEquals(0, hub.getSupportFragmentManager().getBackStackEntryCount());
        return page.getClass();
    }

    private static Intent started(SettingsiOSActivity hub, int id) {
        click(hub, id);
        // Takes the next recorded intent off Robolectric's queue. If nothing was started it is
        // null, and the caller's getComponent or getAction throws.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsPage() {
        StartLauncher.install("com.controlcenter.controlcenterios", "Control Center", 0xFF888888);
        SettingsiOSActivity hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        assertEquals(ThemeSettingsFragment.class, page(hub, R.id.item_theme));
        assertEquals(DesktopSettingsFragment.class, page(hub, R.id.item_desktop));
        assertEquals(WeatherSettingsFragment.class, page(hub, R.id.item_weather));
        assertEquals(ShortcutBlacklistFragment.class, page(hub, R.id.item_hide_application));
        assertEquals(NotificationSettingsFragment.class, page(hub, R.id.item_notification));
        assertEquals(WallpaperSettingsFragment.class, page(hub, R.id.item_wallpaper));
        // No launcher runs yet: the App Library page warns instead.
        click(hub, R.id.item_app_library);
        assertEquals(hub.getString(R.string.str_app_library_warning), ShadowToast.getTextOfLatestToast());
        // With a launcher now running, the second tap opens the page instead of warning.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Switched off on its own page, the App Library keeps its way back on.
        LauncherUtils.getInstance(hub).setAppLibraryEnabled(false);
        assertEquals(AppLibraryFragment.class, page(hub, R.id.item_app_library));

        // The widget row starts an activity rather than showing a page.
        assertEquals(WidgetSettingActivity.class.getName(), started(hub, R.id.item_widget).getComponent().getClassName());
        click(hub, R.id.item_assistive_touch);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertEquals("com.controlcenter.controlcenterios", started(hub, R.id.item_control_center).getComponent().getPackageName());
        assertEquals(Settings.ACTION_HOME_SETTINGS, started(hub, R.id.item_set_default).getAction());
        // The privacy row starts an intent carrying the policy page's address as data.
        assertEquals("https://policy.example/privacy", started(hub, R.id.item_privacy_policy).getDataString());
        click(hub, R.id.item_rate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        click(hub, R.id.item_restart_launcher);
        // Restart leads Launcher.getLauncher to return a different instance than the one built
        // above, and the hub finishes.
        assertNotSame(launcher, Launcher.getLauncher(hub));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void themeSwitchRecreatesHubDarkAndLight() {
        // A hub the user left earlier is gone and takes no part.
        ActivityController<SettingsiOSActivity> left = Robolectric.buildActivity(SettingsiOSActivity.class).setup();
        // Taken through pause, stop and destroy before the hub under test starts.
        left.pause().stop().destroy();
        ActivityController<SettingsiOSActivity> controller = Robolectric.buildActivity(SettingsiOSActivity.class).setup();
        SettingsiOSActivity hub = controller.get();
        click(hub, R.id.item_theme);
        hub.findViewById(R.id.theme_dark).performClick();
        // The dark choice recreates the hub. After idling, controller.get() is expected to hold
        // the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsiOSActivity dark = controller.get();
        assertNotSame(hub, dark);
        View row = dark.findViewById(R.id.item_theme);
        // The row background must be a ColorDrawable, or the cast throws. Its color must match the
        // dark container color.
        assertEquals(ContextCompat.getColor(dark, R.color.all_apps_container_color_dark), ((ColorDrawable) row.getBackground()).getColor());

        click(dark, R.id.item_theme);
        dark.findViewById(R.id.theme_light).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsiOSActivity light = controller.get();
        assertNotSame(dark, light);
        row = light.findViewById(R.id.item_theme);
        // Switching back to light recreates the hub again, with rows on white_fa.
        assertEquals(ContextCompat.getColor(light, R.color.white_fa), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void iconPackPickerShownAgainAfterARotationStillPicks() {
        StartLauncher.install("com.example.pack", "Pack", 0xFF888888);
        // Adding the icon-pick action to Pack's Main activity makes it discoverable as an icon
        // pack.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.pack", "com.example.pack.Main"), new IntentFilter("org.adw.launcher.icons.ACTION_PICK_ICON"));
        ActivityController<SettingsiOSActivity> controller = Robolectric.buildActivity(SettingsiOSActivity.class).setup();
        click(controller.get(), R.id.item_theme);
        click(controller.get(), R.id.item_iconpack);
        // Recreating through the controller stands in for a rotation. The fragment manager
        // restores the open picker into the new hub.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsiOSActivity hub = controller.get();
        // Index 1 is read as the picker, after the theme page at index 0.
        DialogFragment picker = (DialogFragment) hub.getSupportFragmentManager().getFragments().get(1);
        RecyclerView packs = picker.getDialog().findViewById(R.id.recycler_view_iconpack);
        packs.measure(1080, 1920);
        packs.layout(0, 0, 1080, 1920);
        // The second row is tapped; the assertion expects it to be Pack.
        packs.getChildAt(1).performClick();
        // Read from the recreated hub, so the restored picker must report to the new activity.
        assertEquals("Pack", ((TextView) hub.findViewById(R.id.tv_current_iconpack)).getText().toString());
    }

    @Test
    public void backAtRootAsksAgainThenExits() {
        SettingsiOSActivity hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        hub.onBackPressed();
        // The first time, the rating is offered; Quit leaves through the exit screen.
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        // Cancel on the rating dialog is the Quit path and starts ExitActivity.
        rating.findViewById(R.id.btn_cancel).performClick();
        assertEquals(ExitActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // A fresh hub no longer offers the rating and shows the double-back toast instead.
        hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        hub.onBackPressed();
        assertEquals(hub.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(hub.isFinishing());
        // After 2.1 s the window for a second press has passed, so the next press only shows the
        // toast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        hub.onBackPressed();
        assertFalse(hub.isFinishing());
        // A second press within the window starts ExitActivity and finishes the hub.
        hub.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }
}
