/*
 * Draws a background layer and a foreground layer, both filling the bounds, through a clip path
 * rebuilt whenever the bounds change. Alpha and colour filter go straight to both layers. The mask
 * is empty until bounds are first set, so setBounds must come before draw or nothing shows.
 */
package app.clockicon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * An adaptive icon for releases before 26: the background and the foreground, cut to a rounded
 * square (a plain square when square is true).
 */
public class FallbackIconDrawable extends Drawable {
    private final Drawable background;
    private final Drawable foreground;
    private final boolean square;
    private final Path mask = new Path();

    public FallbackIconDrawable(Drawable background, Drawable foreground, boolean square) {
        this.background = background;
        this.foreground = foreground;
        this.square = square;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The corner radius is 22.5% of the width, so a 192 px icon gets 43.2 px corners; square
        // gives 0, a plain rectangle.
        float radius = square ? 0 : bounds.width() * 0.225f;
        mask.reset();
        mask.addRoundRect(new RectF(bounds), radius, radius, Path.Direction.CW);
        background.setBounds(bounds);
        foreground.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mask);
        // Background first, so the foreground paints over it.
        background.draw(canvas);
        foreground.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        foreground.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        foreground.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
