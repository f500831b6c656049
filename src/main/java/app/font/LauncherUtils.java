package app.font;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.launcher3.preferences.LauncherPrefs;
import com.android.launcher3.preferences.SharedLauncherPrefs;

import java.io.IOException;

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

    public String getGridSize(String defaultValue) {
        return prefs.getString("pref_grid_size", defaultValue);
    }

    public void setGridSize(String value) {
        prefs.edit().putString("pref_grid_size", value).apply();
    }

    public static LauncherPrefs getPrefs(Context context) {
        return new SharedLauncherPrefs(getSharedPreferences(context));
    }

    public boolean isIphone8Style() {
        return prefs.getBoolean("iphone8_style", false);
    }

    public void setIphone8Style(boolean value) {
        prefs.edit().putBoolean("iphone8_style", value).apply();
    }

    public boolean isAutoRearrange() {
        return prefs.getBoolean("auto_rearrange", false);
    }

    public void setAutoRearrange(boolean value) {
        prefs.edit().putBoolean("auto_rearrange", value).apply();
    }

    public boolean isHideNavigationBar() {
        return prefs.getBoolean("hide_navigation_bar", false);
    }

    public void setHideNavigationBar(boolean value) {
        prefs.edit().putBoolean("hide_navigation_bar", value).apply();
    }

    public float getIconScale() {
        return prefs.getFloat("icon_scale", 1f);
    }

    public void setIconScale(float value) {
        prefs.edit().putFloat("icon_scale", value).apply();
    }

    /**
     * The chosen icon pack's package, "" for the app's own icons.
     */
    public String getIconPack() {
        return prefs.getString("icon_pack", "");
    }

    public void setIconPack(String packageName) {
        prefs.edit().putString("icon_pack", packageName).apply();
    }

    public void setDontShowRating(boolean value) {
        prefs.edit().putBoolean("dont_show_rating", value).apply();
    }

    /**
     * The splash reads this flag as LauncherPrefs.isAutoLaunch.
     */
    public void setSetupFinished(boolean value) {
        prefs.edit().putBoolean("auto_launch", value).apply();
    }

    public interface WallpaperCallback {
        void onResult(boolean success);
    }

    /**
     * Sets the drawable resource as the wallpaper and tells callback, on the calling thread,
     * whether it was set.
     */
    public static void setWallpaper(Context context, int resId, WallpaperCallback callback) {
        boolean success;
        try {
            WallpaperManager.getInstance(context).setResource(resId);
            success = true;
        } catch (IOException | RuntimeException e) {
            success = false;
        }
        callback.onResult(success);
    }

    public static boolean isWallpaperAllowed(Context context) {
        return WallpaperManager.getInstance(context).isSetWallpaperAllowed();
    }

    /**
     * The App Library settings page is offered while the App Library is enabled.
     */
    public static boolean canShowAppLibrary(Context context) {
        return getSharedPreferences(context).getBoolean("pref_app_library_enabled", true);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The rating prompt comes at most once a day until the user asks not to be reminded.
     */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        long now = System.currentTimeMillis();
        if (prefs.getBoolean("dont_show_rating", false) || now - prefs.getLong("rate_dialog_shown", 0) < 24 * 60 * 60 * 1000L) {
            return false;
        }
        prefs.edit().putLong("rate_dialog_shown", now).apply();
        return true;
    }

    /**
     * Light or dark as chosen on the theme page ("pref_theme": "0" light, "1" dark).
     */
    public static boolean isDarkTheme(Context context) {
        return "1".equals(getPrefs(context).getThemeMode());
    }

    public static void applyLauncherTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
    }

    public static void setLightNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public static boolean isSystemDarkMode(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isFollowingSystemTheme(Context context) {
        return getSharedPreferences(context).getBoolean("follow_system_theme", false);
    }

    /**
     * Whether the user let the app's notification listener read notifications (for the badges).
     */
    public static boolean isNotificationBadgeEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    public static Drawable getDefaultIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPxWithMetrics(dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxWithMetrics(int dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static Typeface getRobotoBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRobotoLight(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getRobotoMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getRobotoRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getRobotoThin(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
    }
}
