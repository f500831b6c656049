/*
 * Gathers static helpers for permissions, dates, sizes, icons, wallpaper and system bars, plus
 * settings read and written through the private "launcher_prefs" preferences file. Instances wrap
 * that file and are built anew by each getInstance. Static readers such as shouldShowRateDialog
 * and isFollowingSystemTheme open the same file, and getPrefs wraps it as a SharedLauncherPrefs.
 * Every write uses apply, so the new value is visible at once in memory while the disk write
 * happens later.
 */
package app.font;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.preferences.LauncherPrefs;
import com.android.launcher3.preferences.SharedLauncherPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.icons.IconSizeProvider;
import wallpaper.WallpaperHelper;

/**
 * The app's helpers and settings, kept in one preferences file.
 */
public class LauncherUtils {
    /**
     * Fixed once at class load from the running release: wallpaper support from API 24 (N),
     * adaptive icons from API 26 (O).
     */
    public static final boolean wallpaperSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean adaptiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean useAdaptiveIcons = adaptiveSupported;
    /**
     * One worker thread, so tasks given to it run one at a time in submission order.
     */
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    private final SharedPreferences prefs;

    private LauncherUtils(Context context) {
        prefs = getSharedPreferences(context);
    }

    /**
     * Every call builds a new wrapper; they share state through the preferences file, which
     * Android caches per name.
     */
    public static LauncherUtils getInstance(Context context) {
        return new LauncherUtils(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public IconSizeProvider getIconSizeProvider(Launcher launcher) {
        return getIconSizeFactory().get(launcher);
    }

    public boolean isAppLibraryEnabled() {
        // Enabled until the user turns it off.
        return prefs.getBoolean("pref_app_library_enabled", true);
    }

    public void setAppLibraryEnabled(boolean enabled) {
        prefs.edit().putBoolean("pref_app_library_enabled", enabled).apply();
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            // Reads the FLAG_SYSTEM bit; a package that can't be found counts as not a system app.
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

    /**
     * The left page's cards in order: the shown ids (0 weather, 1 suggestions, 2 favourite
     * contacts, 3 calendar events, 4 lunar calendar, 5 battery), -1, then the hidden ones.
     */
    public ArrayList<Integer> getLeftPageWidgetIds() {
        ArrayList<Integer> ids = new SharedLauncherPrefs(prefs).getIntegerList();
        // With nothing stored, all six cards are shown in their default order with the -1 marker
        // last and none hidden. The copy keeps the list resizable for callers that reorder it.
        return ids.isEmpty() ? new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, -1)) : ids;
    }

    /**
     * Reverse geocoding runs on a BackgroundTask when true, else in FetchAddressIntentService.
     */
    public static boolean useAsyncTask = true;

    /**
     * The return type is the imported com.android.launcher3 LauncherPrefs, which shadows this
     * package's own LauncherPrefs class within this file.
     */
    public static LauncherPrefs getPrefs(Context context) {
        return new SharedLauncherPrefs(getSharedPreferences(context));
    }

    public static LauncherPrefs getPreferences(Context context) {
        return getPrefs(context);
    }

    /** Hands back the text it is given: the app's hidden strings are not decoded. */
    public static String reveal(String text) {
        return text;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWeatherPermission(Context context) {
        return hasLocationPermission(context);
    }

    /** True when the app may use location and the device's location is on. */
    public static boolean isLocationReady(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The permission is checked first, and a missing LocationManager gives false before
        // isLocationEnabled is asked.
        return hasLocationPermission(context) && manager != null && manager.isLocationEnabled();
    }

    /** Asks for fine and coarse location; the answer comes back with request code 667. */
    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 667);
    }

    public static void openAppSettings(Context context) {
        // The new-task flag lets a context that is not an activity start the settings page; the
        // Uri names this app's package.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the contacts; the launcher hands the answer to the favourites card. */
    public static void requestContactsPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 668);
    }

    public static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's settings page, where the calendar can be allowed. */
    public static void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }

    /** The hour and minute of millis, such as "14:05". */
    public static String formatTime(long millis) {
        // HH gives 24-hour time whatever the device's 12/24-hour setting.
        return formatTime(millis, "HH:mm");
    }

    public static boolean isTablet(Resources resources) {
        // Large and extra-large screen size classes count as tablets, since the size values rise
        // from small to extra-large.
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The text with its first letter in upper case ("light rain" gives "Light rain"). */
    public static CharSequence capitalize(String text) {
        // Null and empty text come back unchanged; only the first character changes, upper-cased
        // in the default locale.
        return text == null || text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    public static CharSequence formatStatusText(String text) {
        return capitalize(text);
    }

    public static CharSequence formatWeatherStatus(String text) {
        return capitalize(text);
    }

    /** millis formatted with pattern in the device's time zone. */
    public static String formatTime(long millis, String pattern) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(millis);
        // Android's DateFormat.format, so the pattern uses its letters (HH hours, mm minutes),
        // read in the calendar's default time zone.
        return DateFormat.format(pattern, calendar).toString();
    }

    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** The hour of epochSeconds, such as "14:00". */
    public static String formatHour(int epochSeconds) {
        // Int seconds times 1000 would overflow int past about 2,147,483 seconds, so the
        // multiplication is done in long.
        return formatTime(epochSeconds * 1000L, "HH:mm");
    }

    public static Point getViewLocation(View view) {
        int[] location = new int[2];
        // Fills in the view's top-left corner in whole-screen coordinates.
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    public static IconSizeProvider.Factory getIconSizeFactory() {
        return new IconSizeProvider.Factory();
    }

    /** Turns the arrow to 0 degrees when its list was shown (it is being hidden), else to 90. */
    public static void rotateArrow(ImageView arrow, boolean currentlyShown) {
        // Animates from whatever rotation the arrow has now, over 200 ms.
        arrow.animate().rotation(currentlyShown ? 0f : 90f).setDuration(200).start();
    }

    public static void expand(View view) {
        // Alpha is zeroed before the view turns visible so it doesn't flash at full opacity before
        // fading in over 200 ms.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(200).start();
    }

    public static void collapse(View view) {
        // Hidden at once with no animation; GONE also gives up the view's layout space.
        view.setVisibility(View.GONE);
    }

    /**
     * The active icon pack's package; "" for none.
     */
    public String getIconPack() {
        return prefs.getString("pref_icon_pack", "");
    }

    public void setIconPack(String packageName) {
        prefs.edit().putString("pref_icon_pack", packageName).apply();
    }

    /**
     * Stores the wallpaper's id and has the running launcher blur the wallpaper again.
     */
    public static void applyWallpaperSettings(Context context) {
        // The id is stored first. The reload is posted to the main thread because it redraws the
        // blur drawables, and when getLauncher returns null nothing is reloaded.
        getPrefs(context).setWallpaperId(WallpaperHelper.currentWallpaperId(WallpaperManager.getInstance(context)));
        new Handler(Looper.getMainLooper()).post(() -> {
            Launcher launcher = Launcher.getLauncher(context);
            if (launcher != null) {
                launcher.getBlurWallpaperProvider().reload();
            }
        });
    }

    public static boolean isAdaptiveIcon(Drawable icon) {
        // The version flag is checked first, so the instanceof against AdaptiveIconDrawable, a
        // class from API 26, is not evaluated on older releases.
        return adaptiveSupported && icon instanceof AdaptiveIconDrawable;
    }

    /**
     * The side of an icon bitmap in px: the profile's icon size at the screen's density.
     */
    public static int getIconBitmapSize() {
        // Uses the system resources' density rather than a context's: iconSize 60 at density 3
        // gives 180 px, with any fraction cut off.
        return (int) (LauncherAppState.getDisplayProfile().iconSize * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Context context) {
        // The cast truncates where dpToPxWithMetrics rounds: 3 dp at density 1.5 is 4.5, giving 4
        // here and 5 there.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A copy of icon with a soft shadow under it, blurred over a 40th of size.
     */
    public static Bitmap addShadowToIcon(Bitmap icon, int size) {
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint blur = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The blur radius is a 40th of size, at least 1: size 192 gives 4.8, and size 20 gives 1.
        blur.setMaskFilter(new BlurMaskFilter(Math.max(1, size / 40f), BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // The alpha mask grows by the blur, and offset receives where its top-left lands relative
        // to the icon, so drawing at offset lines the shadow up with the icon.
        Bitmap shadow = icon.extractAlpha(blur, offset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0x40 is 64 of 255, a shadow at about a quarter opacity.
        paint.setAlpha(0x40);
        // Pushed down by an 80th of size, 2.4 px for 192. The result keeps the icon's own size, so
        // shadow past its edges is cut off.
        canvas.drawBitmap(shadow, offset[0], offset[1] + size / 80f, paint);
        // Icon last, so it sits on top of its shadow.
        canvas.drawBitmap(icon, 0, 0, null);
        return result;
    }

    /**
     * Whether the app may read the user's images (the photo widget's picked image).
     */
    public static boolean hasImagePermission(Context context) {
        // From API 33 (TIRAMISU) images need READ_MEDIA_IMAGES; older releases use
        // READ_EXTERNAL_STORAGE.
        return ContextCompat.checkSelfPermission(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Readies one of the app's screens before it is created: they are laid out for portrait.
     */
    public static void prepareActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setGridSize(String value) {
        prefs.edit().putString("pref_grid_size", value).apply();
    }

    /**
     * The settings below fall back to false, or to 1 for the icon scale, until first written.
     */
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
     * Sets the drawable resource, drawn at the screen's size, as the wallpaper and tells callback, on the calling thread,
     * whether it was set.
     */
    public static void setWallpaper(Context context, int resId, WallpaperCallback callback) {
        boolean success;
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The resource is drawn at the screen's pixel size, stretched to fit whatever its own
            // shape.
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            success = true;
        } catch (IOException | RuntimeException e) {
            success = false;
        }
        callback.onResult(success);
    }

    public static boolean isWallpaperAllowed(Context context) {
        // False when the device forbids this app to change the wallpaper.
        return WallpaperManager.getInstance(context).isSetWallpaperAllowed();
    }

    /**
     * The App Library settings page is always offered: its enable switch lives on that page, so
     * the switch must not close the way to it. The hub still asks for a running launcher.
     */
    public static boolean canShowAppLibrary(Context context) {
        return true;
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives false.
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
        // Blocked after dont_show_rating, or within 24 h (86,400,000 ms) of the last stored show.
        // With nothing stored the time is 0, so the first call passes.
        if (prefs.getBoolean("dont_show_rating", false) || now - prefs.getLong("rate_dialog_shown", 0) < 24 * 60 * 60 * 1000L) {
            return false;
        }
        // Asking counts as showing: a true answer stores now, so a second call the same day gives
        // false.
        prefs.edit().putLong("rate_dialog_shown", now).apply();
        return true;
    }

    /**
     * Light or dark as chosen on the theme page ("pref_theme": "0" light, "1" dark).
     */
    public static boolean isDarkTheme(Context context) {
        // Comparing from the literal makes a null mode count as light, like any value other than
        // "1".
        return "1".equals(getPrefs(context).getThemeMode());
    }

    public static void applyLauncherTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
    }

    public static void setLightNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORs the flag in, so flags already set on the decor view are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public static boolean isSystemDarkMode(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isFollowingSystemTheme(Context context) {
        // Off until the user turns it on.
        return getSharedPreferences(context).getBoolean("follow_system_theme", false);
    }

    /**
     * Whether the user let the app's notification listener read notifications (for the badges).
     */
    public static boolean isNotificationBadgeEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The setting lists enabled listeners as package/class names. Matching this package
        // followed by "/" finds any of its listeners, and a null setting gives false.
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    public static Drawable getDefaultIcon(Context context) {
        // The app's own icon as the package manager loads it.
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static int dpToPxWithMetrics(int dp, DisplayMetrics metrics) {
        // Rounds to the nearest pixel, unlike dpToPx.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static Typeface getRobotoBold(Context context) {
        // These fonts come from the system font families by name, not from the app's assets.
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
