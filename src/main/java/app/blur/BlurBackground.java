/*
 * Shows a blurred copy of what lies behind an anchor view inside a target ImageView. `show` sets
 * the downscale ratio from the overlay mode and then picks a capture path. On API 26 and up, the
 * window pixels under the anchor are copied with PixelCopy and blurred on a background task, and
 * the result is delivered to the remembered `targetView`. On older APIs, the anchor is drawn into
 * a bitmap and blurred at once on the caller's thread. Both paths shrink the capture by
 * `blurRatio`, paint the cached wallpaper (or the splash drawable) underneath, blur it at radius
 * 18, and swap it in while recycling the old image.
 */
package app.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.task.BackgroundTask;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public final class BlurBackground {
    private final Context appContext;
    private final WallpaperManager wallpaperManager;
    /**
     * Stays null until `loadWallpaper` runs, and while it is null the splash drawable is loaded
     * again on each use.
     */
    private Drawable cachedWallpaper = null;
    /**
     * Fraction of each side kept before blurring. Every `show` call overwrites it, and on API 26+
     * it is read later on the background task.
     */
    private float blurRatio = 0.18F;
    /**
     * Remembered so the asynchronous completion knows which view to update; a later `show` call
     * replaces it.
     */
    private ImageView targetView;

    public BlurBackground(Context context) {
        // Only the application context is kept, so the helper holds no reference to the context
        // passed in.
        this.appContext = context.getApplicationContext();
        this.wallpaperManager = WallpaperManager.getInstance(appContext);
    }

    /**
     * The anchor must already be laid out with a nonzero size, because `Bitmap.createBitmap`
     * rejects zero dimensions.
     */
    private void blurViewPreO(View view, ImageView target) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        replaceImage(target, BlurUtil.blurBitmapDefault(appContext, composeScaledBackground(appContext, bitmap)));
    }

    private void blurWindowApi26(Window window, View anchor, ImageView target) {
        this.targetView = target;

        // `targetView` is assigned before this early return, so a skipped capture still changes
        // which view a pending copy will update.
        if (window == null || window.peekDecorView() == null || anchor == null) {
            return;
        }

        int width = anchor.getWidth();
        int height = anchor.getHeight();

        // An anchor that is not yet measured gets a small unblurred wallpaper image instead of a
        // pixel copy.
        if (width <= 0 || height <= 0) {
            Bitmap fallback = createFallbackBitmap(appContext);
            replaceImage(target, fallback);
            return;
        }

        // Window coordinates match what PixelCopy expects. For example, an anchor at (0, 120)
        // sized 1080x1800 gives Rect(0, 120, 1080, 1920).
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Rect sourceRect = new Rect(
                location[0],
                location[1],
                location[0] + width,
                location[1] + height
        );

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            // The callback is posted to the main looper, and `onPixelsCopied` then moves the heavy
            // blur off that thread.
            PixelCopy.request(window, sourceRect, bitmap, copyResult -> onPixelsCopied(bitmap, copyResult),
                    new Handler(Looper.getMainLooper()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a 30x60 image from the wallpaper or splash drawable, or returns null when neither
     * drawable resolves.
     */
    private Bitmap createFallbackBitmap(Context context) {
        Drawable background = this.cachedWallpaper != null
                ? this.cachedWallpaper
                : ContextCompat.getDrawable(context, R.drawable.bg_splash);

        if (background != null) {
            int width = 30;
            int height = 60;

            background.setBounds(0, 0, width, height);
            Bitmap fallbackBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fallbackBitmap);
            background.draw(canvas);

            return fallbackBitmap;
        }

        return null;
    }

    private void onPixelsCopied(Bitmap source, int result) {
        new BackgroundTask<Integer, Bitmap>() {
            @Override
            public Bitmap doInBackground(Integer... v) {
                return BlurUtil.blurBitmapDefault(
                        appContext,
                        composeScaledBackground(appContext, source));
            }

            @Override
            public void onPostExecute(Bitmap blurred) {
                // A null result leaves the current image in place.
                if (blurred != null) {
                    replaceImage(targetView, blurred);
                }
            }
        }.execute();
    }

    /**
     * The cast truncates. A 1080x1920 capture at 0.18 becomes 194x345, and at 0.1 it becomes
     * 108x192.
     */
    private Bitmap composeScaledBackground(Context context, Bitmap bitmap) {
        int scaledWidth = (int) (bitmap.getWidth() * this.blurRatio);
        int scaledHeight = (int) (bitmap.getHeight() * this.blurRatio);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // `createScaledBitmap` can return the same instance when the size is unchanged, so the
        // input is recycled only when a new copy was made.
        if (bitmap != scaledBitmap) {
            bitmap.recycle();
        }

        Drawable background = this.cachedWallpaper != null
                ? this.cachedWallpaper
                : ContextCompat.getDrawable(context, R.drawable.bg_splash);

        background.setBounds(0, 0, scaledWidth, scaledHeight);

        // The wallpaper is drawn underneath so transparent areas of the capture are filled.
        Bitmap result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        background.draw(canvas);
        canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, null);

        // The scaled copy is no longer needed once it is drawn. The returned bitmap is later
        // consumed and recycled by `BlurUtil.blurBitmap`.
        scaledBitmap.recycle();
        return result;
    }

    /**
     * Recycles the bitmap behind the view's current BitmapDrawable before showing the new one, so
     * that old bitmap must not be shared elsewhere.
     */
    private void replaceImage(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (!oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }

        view.setImageBitmap(bitmap);
    }

    public void show(Window window, View anchor, ImageView target, BlurOverlayView.OverlayMode mode) {
        // Spotlight search downscales more before blurring.
        this.blurRatio = (mode == BlurOverlayView.OverlayMode.SPOTLIGHT_SEARCH)
                ? 0.1F
                : 0.18F;

        // PixelCopy from a Window is only available from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blurWindowApi26(window, anchor, target);
        } else {
            blurViewPreO(anchor, target);
        }
    }

    /**
     * A non-null `getWallpaperInfo` means a live wallpaper is set, and then the splash drawable is
     * used. Otherwise the static wallpaper drawable is cached.
     */
    void loadWallpaper() {
        this.cachedWallpaper = this.wallpaperManager.getWallpaperInfo() != null
                ? ContextCompat.getDrawable(appContext, R.drawable.bg_splash)
                : this.wallpaperManager.getDrawable();
    }

    void release() {
    }
}
