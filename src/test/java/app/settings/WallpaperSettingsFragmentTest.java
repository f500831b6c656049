/*
 * Covers both ways the wallpaper page sets a wallpaper: the suggested one through a confirm
 * dialog, and the current one through the wallpaper picker's result. Each path ends with the
 * success toast.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.android.launcher3.settings.ui.SettingsiOSActivity;
import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsFragmentTest {

    @Test
    public void wallpaperPageSetsTheWallpaper() {
        SettingsiOSActivity hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        hub.findViewById(R.id.item_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.wallpaper_suggested).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is the second fragment, after the wallpaper page. Pressing OK on it
        // writes the system wallpaper bitmap.
        DialogFragment confirm = (DialogFragment) hub.getSupportFragmentManager().getFragments().get(1);
        confirm.requireView().findViewById(R.id.btn_ok).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(hub)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(hub.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        // The current wallpaper is chosen through the picker, whose result closes the page.
        ShadowToast.reset();
        hub.findViewById(R.id.wallpaper_current).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SET_WALLPAPER, pick.getAction());
        // The picker is started by hand from a copy of the intent the page sent. Its result is
        // then handed to the page with receiveResult, which delivers it as the answer to that
        // request.
        Activity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, new Intent(pick)).setup().get();
        picker.findViewById(R.id.img_wallpaper_suggested).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hub.getString(R.string.str_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, hub.getSupportFragmentManager().getBackStackEntryCount());
    }
}
