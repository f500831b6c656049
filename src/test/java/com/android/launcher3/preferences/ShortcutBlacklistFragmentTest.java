/*
 * Checks that hiding an app from the settings hub removes it from a running Launcher, and that
 * toggling it again brings it back. Both activities live in the same test. toggleFirstApp drives
 * the hide-apps page with real clicks and saves with Done. apps reads the launcher's list as
 * sorted package names, so the assertions do not depend on its order.
 */
package com.android.launcher3.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.StartLauncher;
import com.android.launcher3.settings.ui.SettingsiOSActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutBlacklistFragmentTest {

    private static List<String> apps(Launcher launcher) {
        List<String> packages = new ArrayList<>();
        for (AppInfo app : launcher.getApps()) {
            packages.add(app.componentName.getPackageName());
        }
        // A null comparator sorts by natural String order.
        packages.sort(null);
        return packages;
    }

    /** Opens the hide-apps page, taps the row of the first app in its list, and saves. */
    private static void toggleFirstApp(SettingsiOSActivity hub) {
        hub.findViewById(R.id.item_hide_application).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = hub.findViewById(R.id.recycler_view);
        // Measured and laid out by hand so the RecyclerView creates its rows; without this,
        // getChildAt(0) returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        hub.findViewById(R.id.btn_done).performClick();
        // Runs the work posted by Done so the launcher has updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hiddenAppsLeaveTheLauncherAndComeBack() {
        // Runs every AsyncTask on the calling thread, so background loading finishes inside the
        // clicks and idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StartLauncher.install("com.example.mail", "Mail", Color.BLUE);
        StartLauncher.install("com.example.maps", "Maps", Color.GREEN);
        // The launcher is started first so it is running when the hub saves.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        SettingsiOSActivity hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();

        toggleFirstApp(hub);
        // Mail is the first row on the first pass, so only Maps remains.
        assertEquals(List.of("com.example.maps"), apps(launcher));
        // Hidden apps come first in the list: the same row unhides Mail.
        toggleFirstApp(hub);
        assertEquals(List.of("com.example.mail", "com.example.maps"), apps(launcher));
    }
}
