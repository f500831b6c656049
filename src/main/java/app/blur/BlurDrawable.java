/*
 * Draws the provider's blurred wallpaper behind a view, stretched back up to full screen size and
 * shifted by the offsets so that only the slice under the view shows. startListening puts the
 * drawable on the provider's list, so a wallpaper reload redraws it, and stopListening takes it
 * off again. Changing an offset, the alpha or the colour filter asks for a redraw.
 */
package app.blur;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The blurred wallpaper, drawn so that it lines up with the screen: the caller sets where its
 * view sits on the screen through the offsets.
 */
public class BlurDrawable extends Drawable {
    private final BlurWallpaperProvider provider;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float offsetX;
    private int offsetY;

    BlurDrawable(BlurWallpaperProvider provider) {
        this.provider = provider;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        invalidateSelf();
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        invalidateSelf();
    }

    public void startListening() {
        provider.addListener(this);
    }

    public void stopListening() {
        provider.removeListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The bitmap's origin moves back by the view's screen position. With bounds.left 0 and
        // offsetX 100, the screen-sized bitmap starts at x -100, so screen column 100 meets the
        // view's left edge.
        float left = bounds.left - offsetX;
        float top = bounds.top - offsetY;
        canvas.save();
        // Clipping keeps the screen-sized bitmap from painting past the bounds.
        canvas.clipRect(bounds);
        canvas.drawBitmap(provider.getBlurred(), null,
                new RectF(left, top, left + provider.getScreenWidth(), top + provider.getScreenHeight()), paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
