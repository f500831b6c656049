/*
 * Walks the app's own start-up chain and saves each screen as an image. Robolectric only records
 * activities that are started, so launch builds each recorded intent by hand, sets it up and idles
 * the looper. The two tests differ only in whether the setup-finished flag is set before the entry
 * activity starts, and so in which screen the splash starts next.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.font.LauncherUtils;

/**
 * Starts the app from its own entry (MAIN/LAUNCHER, SplashActivity) as a phone would, follows the
 * screens it opens and writes each window to target/<name>.png: on a fresh install the setup
 * wizard; with setup done the splash, then the settings hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSplash {

    private static Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component, so an intent without one throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Half a second of looper time lets delayed work of the new screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static Activity entry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent targets its MAIN/LAUNCHER activity.
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void freshInstall() throws Exception {
        Activity splash = entry();
        // Takes the intent the entry screen recorded and draws the screen it names.
        StartLauncher.write(launch(shadowOf(splash).getNextStartedActivity()), null, "wizard");
    }

    @Test
    public void setupDone() throws Exception {
        // Set before entry() so the entry screen starts already on the setup-done path.
        LauncherUtils.getInstance(RuntimeEnvironment.getApplication()).setSetupFinished(true);
        Activity splash = entry();
        StartLauncher.write(splash, null, "splash");
        // The next started intent is read only after 3.4 s of looper time, so a start posted with
        // a delay within that time has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        StartLauncher.write(launch(shadowOf(splash).getNextStartedActivity()), null, "settings");
    }
}
