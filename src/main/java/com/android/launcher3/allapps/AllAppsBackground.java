/*
 * Draws a blur drawable from the launcher's provider over the whole view, then the overlay colour
 * over everything below the top statusBarHeight pixels. The setters store a value and redraw, and
 * the blur listens only while the view is attached.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.Launcher;

import app.blur.BlurDrawable;

/**
 * The blurred wallpaper behind a page, under a colour; the strip of the status bar shows the blur
 * alone.
 */
public class AllAppsBackground extends View {
    private final BlurDrawable baseDrawable;
    private final Paint overlayPaint = new Paint();
    private float statusBarHeight;

    public AllAppsBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseDrawable = Launcher.getLauncher(context).getBlurWallpaperProvider().createDrawable();
        // The overlay stays transparent until setBackgroundColor gives it a colour.
        overlayPaint.setColor(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with stopListening on detach, so the drawable listens only while the view is in a
        // window.
        baseDrawable.startListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        baseDrawable.stopListening();
    }

    public void setBlurOpacity(int opacity) {
        baseDrawable.setAlpha(opacity);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the colour goes to the overlay paint drawn over the blur, not to the
        // view's own background.
        overlayPaint.setColor(color);
        invalidate();
    }

    public void setStatusBarHeight(float height) {
        statusBarHeight = height;
        invalidate();
    }

    public void setWallpaperTranslation(float translation) {
        baseDrawable.setOffsetY((int) translation);
    }

    public Drawable getBaseDrawable() {
        return baseDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are set on every draw, so a size change takes effect at the next frame.
        baseDrawable.setBounds(0, 0, getWidth(), getHeight());
        baseDrawable.draw(canvas);
        // E.g. a status bar height of 63 on a view 2000 high leaves the blur bare from 0 to 63 and
        // covers 63 to 2000.
        canvas.drawRect(0, statusBarHeight, getWidth(), getHeight(), overlayPaint);
    }
}
