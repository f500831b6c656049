/*
 * Tests the first-run path, in which a fresh install goes from the splash screen to
 * SetupWizardActivity. The wizard runs a terms dialog, a permission step and a wallpaper step, and
 * ends in SettingsiOSActivity; after that the splash goes straight to the hub. next and classOf
 * report which activity a screen started, and agreeToTerms drives a new wizard up to the
 * permission step. Clicks that post work are followed by idling the main looper, because
 * Robolectric's paused looper leaves posted tasks and dialog fragments waiting until then.
 */
package com.android.launcher3.winzard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.launcher3.settings.ui.SettingsiOSActivity;
import com.android.launcher3.settings.ui.SplashActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.font.LauncherUtils;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start; null
     * means none was started or the intent named no component.
     */
    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // An unknown class name fails the test as an AssertionError instead of comparing
            // against null.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Walks the wizard: terms, permissions (storage chosen), wallpaper. */
    private static SetupWizardActivity agreeToTerms() {
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        wizard.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The terms dialog is the only fragment at this point, hence get(0).
        DialogFragment terms = (DialogFragment) wizard.getSupportFragmentManager().getFragments().get(0);
        // Its buttons live in the dialog's own window, so they are looked up from its decor view,
        // not the activity's.
        View dialog = terms.getDialog().getWindow().getDecorView();
        View next = dialog.findViewById(R.id.btn_continue);
        // A disabled button takes no taps: Continue waits for the agreement.
        assertFalse(next.isEnabled());
        dialog.findViewById(R.id.agree_container).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The storage row existing shows the wizard has reached the permission step.
        assertNotNull(wizard.findViewById(R.id.ln_storage_container));
        return wizard;
    }

    @Test
    public void firstStartGoesThroughWizardToHubThenSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no setup done yet, the splash starts the wizard.
        assertEquals(SetupWizardActivity.class, next(splash));

        SetupWizardActivity wizard = agreeToTerms();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        wizard.findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was missing: no prompt, straight to the wallpaper step, which sets the suggested one.
        assertNull(shadowOf(wizard).getLastRequestedPermission());
        wizard.findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        // Finishing the wallpaper step starts the hub and finishes the wizard.
        assertEquals(SettingsiOSActivity.class, next(wizard));
        assertTrue(wizard.isFinishing());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Once setup is done, a new splash starts nothing at first and opens the hub, not the
        // wizard, within 3400 ms of looper time.
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(SettingsiOSActivity.class, next(splash));
    }

    @Test
    public void aRecreatedWizardKeepsItsDialogAndStepsWorking() {
        ActivityController<SetupWizardActivity> controller = Robolectric.buildActivity(SetupWizardActivity.class).setup();
        controller.get().findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating while the terms dialog is up checks that the fragment manager brings it back
        // with working buttons.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment terms = (DialogFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        View dialog = terms.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.agree_container).performClick();
        dialog.findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second recreation at the permission step checks that this step still sends its
        // request.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SetupWizardActivity wizard = controller.get();
        wizard.findViewById(R.id.ln_storage_container).performClick();
        wizard.findViewById(R.id.btn_continue).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(wizard).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionStepRequestsOnlyWhatIsMissing() {
        SetupWizardActivity wizard = agreeToTerms();
        // Calendar is granted beforehand, so of the two chosen rows only storage is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        wizard.findViewById(R.id.ln_storage_container).performClick();
        wizard.findViewById(R.id.ln_calendar_container).performClick();
        wizard.findViewById(R.id.btn_continue).performClick();
        // Only the latest request is recorded, so the array shows what this Continue asked for.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(wizard).getLastRequestedPermission().requestedPermissions);
        // Storage refused: setup ends in the hub without the wallpaper step.
        wizard.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        // The -1 fed in above is PackageManager.PERMISSION_DENIED; after it the wizard starts the
        // hub and auto-launch is on in the stored prefs.
        assertEquals(SettingsiOSActivity.class, next(wizard));
        assertTrue(LauncherUtils.getPrefs(wizard).isAutoLaunch());
    }
}
