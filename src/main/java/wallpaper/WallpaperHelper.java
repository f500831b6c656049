/*
 * Decides, on a background executor, whether wallpaper-related settings need to be reapplied. They
 * are reapplied when the system wallpaper id no longer matches the stored one, or when either of
 * two boolean preference pairs is out of sync. It also offers palette tests that call a palette
 * light or dark. A palette counts as light or dark when most of its swatch population lacks enough
 * contrast against white or black. refreshWallpaperAsync is the entry point that ties the checks
 * to applyWallpaperPrefs.
 */
package wallpaper;

import app.font.LauncherUtils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.android.launcher3.preferences.LauncherPrefs;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

import java.util.List;

public class WallpaperHelper {

    static boolean needsPrefSync(Context context) {
        return syncWallpaperPrefs(context);
    }

    static boolean needsWallpaperRefresh(Context context) {
        return wallpaperIdChanged(context);
    }

    /**
     * When LauncherUtils.wallpaperSupported is false, returns -1 without calling getWallpaperId.
     * Otherwise returns the id of the system (home screen) wallpaper.
     */
    public static int currentWallpaperId(WallpaperManager manager) {
        if (LauncherUtils.wallpaperSupported)
            return manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);

        return -1;
    }

    /**
     * Both checks always run, so a single call can sync both preference pairs. The result is true
     * if either one was written.
     */
    private static boolean syncWallpaperPrefs(Context context) {
        LauncherPrefs prefs = LauncherUtils.getPrefs(context);
        boolean blurEnabled = prefs.isBlurEnabled();
        boolean unlocked = prefs.isUnlocked();

        boolean updated = false;

        if (prefs.getOrBool(!blurEnabled) != blurEnabled) {
            updated = true;
            prefs.setPair(blurEnabled, false);
        }

        if (prefs.getBooleanOr(!unlocked) != unlocked) {
            updated = true;
            prefs.setTwoFlags(unlocked, false);
        }

        return updated;
    }

    private static boolean wallpaperIdChanged(Context context) {
        // Without wallpaper support, an id change is never reported.
        if (!LauncherUtils.wallpaperSupported)
            return false;

        LauncherPrefs prefs = LauncherUtils.getPrefs(context);
        if (currentWallpaperId(WallpaperManager.getInstance(context)) != prefs.getWallpaperId())
            return true;

        return false;
    }


    /**
     * calculateContrast needs an opaque background, so overColor's alpha is forced to 255 first.
     * The threshold is 2: white on black gives 21 and passes, while white on #EEEEEE gives about
     * 1.16 and fails.
     */
    private static boolean hasEnoughContrast(int color, int overColor) {
        int withOpacity = ColorUtils.setAlphaComponent(overColor, 255);
        double contrast = ColorUtils.calculateContrast(color, withOpacity);
        return contrast >= 2;
    }


    /**
     * Weights each swatch by its pixel population, not by count. For example, 300 contrasting
     * against 500 non-contrasting returns false. A tie, including an empty swatch list (0 against
     * 0), also returns false.
     */
    private static boolean isMostlyContrasting(int color, List<Swatch> swatches) {
        int contrastingPop = 0, nonContrastingPop = 0;

        for (Swatch s : swatches) {
            boolean isContrasting = hasEnoughContrast(color, s.getRgb());
            int population = s.getPopulation();
            if (isContrasting)
                contrastingPop += population;
            else
                nonContrastingPop += population;
        }
        return contrastingPop > nonContrastingPop;
    }

    /**
     * Light means white fails the contrast test against most pixels. With no swatches, both
     * isLightPalette and isDarkPalette return true.
     */
    public static boolean isLightPalette(Palette palette) {
        return !isMostlyContrasting(Color.WHITE, palette.getSwatches());
    }

    public static boolean isDarkPalette(Palette palette) {
        return !isMostlyContrasting(Color.BLACK, palette.getSwatches());
    }

    public static void applyWallpaperPrefs(Context context) {
        LauncherUtils.applyWallpaperSettings(context);
    }

    public static void refreshWallpaperAsync(Context context) {
        LauncherUtils.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Because of ||, needsPrefSync is evaluated only when the wallpaper id is
                // unchanged, so that call's preference sync is skipped when the id has changed.
                // Either trigger leads to applyWallpaperPrefs.
                if (needsWallpaperRefresh(context) || needsPrefSync(context))
                    applyWallpaperPrefs(context);
            }
        });
    }

}
