/*
 * Fakes an installed-app environment in Robolectric, starts whichever activity answers HOME and
 * saves its window as an image. install registers each app in several places: the shadow package
 * manager as a package, a MAIN/LAUNCHER activity with a filter, a drawable for icon resource 1,
 * and the shadow LauncherApps entry for the current user. All installs must happen before the
 * activity is built, so that its loading sees them. write is shared with the other tests and turns
 * any set-up activity into target/NAME.png.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the launcher as a phone would: a few apps installed, the HOME activity launched at a
 * phone's size; writes the window, over the wallpaper, to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    /** Installs an app with one launchable activity, pkg.Main, and a rounded icon of color. */
    public static void install(String pkg, String label, int color) {
        // Delegates with ApplicationInfo.CATEGORY_UNDEFINED and an install time of 0.
        install(pkg, label, color, ApplicationInfo.CATEGORY_UNDEFINED, 0);
    }

    /** The same, in the given category, installed at time. */
    public static void install(String pkg, String label, int color, int category, long time) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Callers that need an install order pass distinct times here.
        info.firstInstallTime = time;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A non-localized label lets the name load without any string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.category = category;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // Returns the existing entry if the component is already registered, so a repeat install
        // for the same package reuses it.
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        // Resource id 1 must match the id given to addDrawableResolution below, or the icon will
        // not resolve.
        activity.icon = 1;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // MAIN plus LAUNCHER makes the activity show up as launchable.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        // A 180 by 180 px square in the given color, with corners rounded at radius 40.
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(color);
        icon.setCornerRadius(40);
        icon.setSize(180, 180);
        shadowOf(context.getPackageManager()).addDrawableResolution(pkg, 1, icon);
        // Built by reflection through the constructor that takes a Context and a
        // LauncherActivityInfoInternal. The internal object wraps the activity for the current
        // process user.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, null, Process.myUserHandle())));
        // Registered under the same user, so LauncherApps queries for that user return this app.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    @Test
    public void start() throws Exception {
        String[] apps = {"Phone", "Messages", "Camera", "Photos", "Mail", "Maps", "Music", "Clock"};
        for (int i = 0; i < apps.length; i++) {
            // The OR forces the alpha byte to 0xFF, so every icon is opaque. For i = 0 the product
            // is 0x2D7FF9 * 3 = 0x887FEB, giving 0xFF887FEB. Bits beyond 24 from larger i land
            // only in the alpha byte, which is already full.
            install("com.example." + apps[i].toLowerCase(), apps[i], 0xFF000000 | (0x2D7FF9 * (i + 3)));
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The HOME activity is found by resolution rather than by name. If nothing resolves,
        // resolveActivity returns null and this line throws.
        String name = context.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        // The home intent is passed in so the activity receives it as its intent. setup() takes it
        // through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), home)
                .setup().get();
        // Advances two seconds of main-looper time so delayed posts run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The system draws the wallpaper behind the launcher's window.
        write(activity, ContextCompat.getDrawable(context, R.drawable.bg_splash), "launcher");
    }

    /** Lays the window out at the screen's size, draws it over background (when given) to target/NAME.png. */
    public static void write(Activity activity, Drawable background, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Size comes from the qualifiers: 411dp and 891dp at xxhdpi (density 3) give 1233 by 2673
        // px.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the full screen size whatever the views ask for. Drawing uses the
        // sizes from this measure and the layout that follows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        // ARGB_8888 keeps alpha, so without a background the uncovered areas stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is drawn first so the window lands on top of it, as over a wallpaper.
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        decor.draw(canvas);
        // The path is relative to the working directory. If target is missing, FileOutputStream
        // throws FileNotFoundException.
        File out = new File("target/" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Names the activity class, so the log shows which screen each file holds.
        System.out.println("Wrote " + out.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
