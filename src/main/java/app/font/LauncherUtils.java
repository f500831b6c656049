package app.font;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.preferences.LauncherPrefs;
import com.android.launcher3.preferences.SharedLauncherPrefs;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import wallpaper.WallpaperHelper;

/**
 * The app's helpers and settings, kept in one preferences file.
 */
public class LauncherUtils {
    public static final boolean wallpaperSupported = Build.VERSION.SDK_INT >= 24;
    public static final boolean adaptiveSupported = Build.VERSION.SDK_INT >= 26;
    public static final boolean useAdaptiveIcons = adaptiveSupported;
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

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

    public static LauncherPrefs getPrefs(Context context) {
        return new SharedLauncherPrefs(getSharedPreferences(context));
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
        getPrefs(context).setIntLevel(WallpaperHelper.currentWallpaperId(WallpaperManager.getInstance(context)));
        new Handler(Looper.getMainLooper()).post(() -> {
            Launcher launcher = Launcher.getLauncher(context);
            if (launcher != null) {
                launcher.getBlurWallpaperProvider().reload();
            }
        });
    }

    public static boolean isAdaptiveIcon(Drawable icon) {
        return adaptiveSupported && icon instanceof AdaptiveIconDrawable;
    }

    /**
     * The side of an icon bitmap in px: the profile's icon size at the screen's density.
     */
    public static int getIconBitmapSize() {
        return (int) (LauncherAppState.getDisplayProfile().iconSize * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A copy of icon with a soft shadow under it, blurred over a 40th of size.
     */
    public static Bitmap addShadowToIcon(Bitmap icon, int size) {
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint blur = new Paint(Paint.ANTI_ALIAS_FLAG);
        blur.setMaskFilter(new BlurMaskFilter(Math.max(1, size / 40f), BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        Bitmap shadow = icon.extractAlpha(blur, offset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(0x40);
        canvas.drawBitmap(shadow, offset[0], offset[1] + size / 80f, paint);
        canvas.drawBitmap(icon, 0, 0, null);
        return result;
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
