/*
 * Builds a new square ARGB bitmap on each call, draws the app icon inset by the scale, then
 * composites each present layer in turn. Every layer is drawn into its own saved layer, so its
 * blend mode applies to the finished layer at once. The order is fixed: the icon first, then mask,
 * back and upon. Changing that order changes which pixels the back shows through.
 */
package icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon pack's icon for an app that it has no drawable for: the app's own icon in a
 * square bitmap of the launcher's icon size, shrunk by the pack's scale, cut by its mask, on its
 * back and under its upon image (each optional).
 */
public class IconFactory {
    private final int iconBitmapSize;
    private final Drawable back;
    private final Drawable mask;
    private final Drawable upon;
    private final float scale;

    public IconFactory(int iconBitmapSize, Drawable back, Drawable mask, Drawable upon, float scale) {
        this.iconBitmapSize = iconBitmapSize;
        this.back = back;
        this.mask = mask;
        this.upon = upon;
        this.scale = scale;
    }

    public Bitmap createIconBitmap(Drawable icon) {
        int size = iconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The inset is half the unused width. For size 192 and scale 0.8, 192 × 0.2 / 2 = 19.2
        // rounds to 19, so the icon spans 19 to 173. A scale of 1 gives no inset.
        int inset = Math.round(size * (1 - scale) / 2);
        icon.setBounds(inset, inset, size - inset, size - inset);
        icon.draw(canvas);
        // The mask's opaque parts cut the icon away; the back goes behind what is left.
        drawLayer(canvas, mask, PorterDuff.Mode.DST_OUT);
        drawLayer(canvas, back, PorterDuff.Mode.DST_OVER);
        drawLayer(canvas, upon, PorterDuff.Mode.SRC_OVER);
        return bitmap;
    }

    /**
     * A null drawable skips its layer. On restore, the saved layer is blended onto the bitmap with
     * the paint's mode, covering the full bitmap area.
     */
    private void drawLayer(Canvas canvas, Drawable d, PorterDuff.Mode mode) {
        if (d == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.saveLayer(0, 0, iconBitmapSize, iconBitmapSize, paint);
        d.setBounds(0, 0, iconBitmapSize, iconBitmapSize);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * The adaptive icon cut to its own mask.
     */
    public Bitmap createAdaptiveIconBitmap(AdaptiveIconDrawable icon) {
        return createIconBitmap(icon);
    }
}
