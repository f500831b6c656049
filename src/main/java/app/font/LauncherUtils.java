package app.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.launcher3.Launcher;

import app.icons.IconSizeProvider;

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

    public IconSizeProvider getIconSizeProvider(Launcher launcher) {
        return new IconSizeProvider(launcher);
    }

    public boolean isAppLibraryEnabled() {
        return prefs.getBoolean("pref_app_library_enabled", true);
    }

    public void setAppLibraryEnabled(boolean enabled) {
        prefs.edit().putBoolean("pref_app_library_enabled", enabled).apply();
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            return (context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String trim(String text) {
        return text.trim();
    }

    public String getGridSize(String defaultValue) {
        return prefs.getString("pref_grid_size", defaultValue);
    }
}
