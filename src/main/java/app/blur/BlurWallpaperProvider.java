/*
 * Renders the current wallpaper, or the app's splash image in its place, into a bitmap an eighth
 * of the screen's size and blurs it with BlurUtil. The result is kept for the BlurDrawable
 * instances this class creates, which stretch it back to screen size. The constructor loads once,
 * so a bitmap exists before any drawable draws. Drawables join and leave through addListener and
 * removeListener. The wallpaper-changed receiver is registered only while that list is non-empty,
 * and every reload redraws all listed drawables.
 */
package app.blur;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;

/**
 * Keeps the wallpaper blurred, at an eighth of the screen's size, for the blur drawables it
 * hands out, and blurs it again when the wallpaper changes while any of them listens.
 */
public class BlurWallpaperProvider {
    /**
     * Integer division: a 1080 x 2400 screen gives a 135 x 300 bitmap.
     */
    private static final int DOWNSCALE = 8;

    private final Context context;
    private final ArrayList<BlurDrawable> listeners = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            reload();
        }
    };
    private Bitmap blurred;

    public BlurWallpaperProvider(Context context) {
        this.context = context;
        reload();
    }

    public BlurDrawable createDrawable() {
        return new BlurDrawable(this);
    }

    Bitmap getBlurred() {
        return blurred;
    }

    int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    void addListener(BlurDrawable drawable) {
        // The check comes before the add, so only the first listener registers the receiver.
        // Adding the same drawable again neither registers again nor lists it twice.
        if (listeners.isEmpty()) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        }
        if (!listeners.contains(drawable)) {
            listeners.add(drawable);
        }
    }

    void removeListener(BlurDrawable drawable) {
        // Unregisters only when this call removed something and left the list empty, so an extra
        // stopListening never unregisters twice.
        if (listeners.remove(drawable) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * A live wallpaper, or one the app may not read, is replaced by the splash image.
     */
    public void reload() {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        Drawable wallpaper = null;
        try {
            // A live wallpaper has non-null info, so it yields null here and falls back to the
            // splash image.
            wallpaper = wm.getWallpaperInfo() == null ? wm.getDrawable() : null;
        } catch (RuntimeException e) {
            // Reading the wallpaper needs a permission on newer releases.
        }
        if (wallpaper == null) {
            wallpaper = ContextCompat.getDrawable(context, R.drawable.bg_splash);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Bitmap small = Bitmap.createBitmap(dm.widthPixels / DOWNSCALE, dm.heightPixels / DOWNSCALE, Bitmap.Config.ARGB_8888);
        wallpaper.setBounds(0, 0, small.getWidth(), small.getHeight());
        wallpaper.draw(new Canvas(small));
        blurred = BlurUtil.blurBitmap(context, small, 6);
        for (BlurDrawable d : listeners) {
            d.invalidateSelf();
        }
    }
}
