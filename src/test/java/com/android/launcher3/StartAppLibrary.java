/*
 * Renders the App Library screen to a PNG file. The test installs twelve apps through
 * AppLibraryTest.install and starts Launcher. It waits until the apps grid has loaded, then calls
 * showAppLibrary. StartLauncher.write draws the window with no wallpaper behind it.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the launcher with apps of several categories, opens the App Library as a swipe past the
 * last page does and writes the window to target/app-library.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppLibrary {

    @Test
    public void start() throws Exception {
        String[] apps = {"Chess", "Golf", "Poker", "Racing", "Sudoku", "Chat", "Mail", "Music", "Photos", "Maps", "Notes", "Clock"};
        // Parallel to apps, so categories[i] goes with apps[i]. Five apps share 0 and two share 4,
        // giving groups with several members, while Clock alone gets -1.
        int[] categories = {0, 0, 0, 0, 0, 4, 4, 1, 3, 6, 7, -1};
        for (int i = 0; i < apps.length; i++) {
            // The index i is passed as the last argument, so each app gets a distinct value in
            // list order.
            AppLibraryTest.install("com.example." + apps[i].toLowerCase(), apps[i], categories[i], i);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        RecyclerView grid = launcher.findViewById(R.id.apps_list_view);
        // Opens the library only after more than three items are listed, so it is not shown before
        // the apps have loaded.
        AppLibraryTest.waitFor(() -> grid.getAdapter().getItemCount() > 3);
        launcher.showAppLibrary();
        // Runs main-looper work posted within the next second, so the drawing shows the screen
        // after it has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartLauncher.write(launcher, null, "app-library");
    }
}
