/*
 * A single shared helper, created on first use, whose blur paint is built once from the
 * application context's density. Callers pass a bitmap and the canvas that draws on it, and get
 * back the shape's outer glow in place of the shape.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/**
 * Turns a shape drawn in an alpha bitmap into a soft outline around it.
 */
public class HolographicOutlineHelper {
    private static HolographicOutlineHelper instance;
    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private HolographicOutlineHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // OUTER keeps only the blur outside the shape's edge; the radius is 2 dp, for example 6 px
        // at density 3.
        blurPaint.setMaskFilter(new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.OUTER));
    }

    public static HolographicOutlineHelper obtain(Context context) {
        // The first caller's density fixes the blur radius for every later call.
        if (instance == null) {
            instance = new HolographicOutlineHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces the shape in srcDst, drawn through srcDstCanvas, with a glow that starts at the
     * shape's edge and fades outwards; the inside of the shape ends up clear.
     */
    public void applyExpensiveOutlineWithBlur(Bitmap srcDst, Canvas srcDstCanvas) {
        int[] offset = new int[2];
        // extractAlpha returns the blurred alpha in a new bitmap and writes into offset where it
        // must be drawn, since the glow reaches past the source's edges.
        Bitmap glow = srcDst.extractAlpha(blurPaint, offset);
        // Clearing before the glow is drawn removes the original shape, leaving only the halo.
        srcDstCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        srcDstCanvas.drawBitmap(glow, offset[0], offset[1], drawPaint);
        // The glow bitmap is only a temporary, so its memory is freed as soon as it has been
        // drawn.
        glow.recycle();
    }
}
