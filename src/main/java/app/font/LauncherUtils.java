package app.font;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.android.launcher3.preferences.LauncherPrefs;
import com.android.launcher3.preferences.SharedLauncherPrefs;

/**
 * The app's helpers and settings, kept in one preferences file.
 */
public class LauncherUtils {
    private final SharedPreferences prefs;

    private LauncherUtils(Context context) {
        prefs = getSharedPreferences(context);
    }

    public static LauncherUtils getInstance(Context context) {
        return new LauncherUtils(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public static LauncherPrefs getPrefs(Context context) {
        return new SharedLauncherPrefs(getSharedPreferences(context));
    }

    public String getGridSize(String defaultValue) {
        return prefs.getString("pref_grid_size", defaultValue);
    }

    /**
     * Whether the app may read the user's images (the photo widget's picked image).
     */
    public static boolean hasImagePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Readies one of the app's screens before it is created: they are laid out for portrait.
     */
    public static void prepareActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
