/*
 * Drives the settings screen as a user would: it picks the grid with seven rows, a larger icon
 * scale and a hidden navigation bar. It then checks that the resumed launcher is a new instance
 * that uses all three settings.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.android.launcher3.Launcher;
import com.android.launcher3.settings.ui.SettingsiOSActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A fixed screen size keeps the device profile, and so the starting icon size, the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DesktopSettingsFragmentTest {

    @Test
    public void desktopSettingsReachTheLauncher() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher before = home.get();
        int iconSize = before.getDeviceProfile().iconSizePx;
        SettingsiOSActivity hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        hub.findViewById(R.id.item_desktop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.size_4_7_container).performClick();
        ((SeekBar) hub.findViewById(R.id.sb_scale_icon)).setProgress(200);
        hub.findViewById(R.id.item_hide_navigation_bar).performClick();

        // Pausing and resuming recreates the launcher with the new settings, so the instance is
        // fetched again and must differ from the old one.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = Launcher.getLauncher(hub);
        assertNotSame(before, launcher);
        assertEquals(7, launcher.getDeviceProfile().inv.numRows);
        assertEquals((int) (iconSize * 1.1f), launcher.getDeviceProfile().iconSizePx, 1);
        assertNotEquals(0, launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
