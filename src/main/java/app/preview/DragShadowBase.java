/*
 * Renders a view into a fresh ARGB bitmap of the view's current size, on a canvas the caller
 * supplies, for use as a drag image. The view is kept protected for subclasses.
 */
package app.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Makes the image that follows the finger while a view is dragged.
 */
public class DragShadowBase {
    protected final View view;

    public DragShadowBase(View view) {
        this.view = view;
    }

    /**
     * Draws the view as it stands on screen, its scroll undone, into a new bitmap of its size
     * through canvas, which is left detached.
     */
    public Bitmap createDragBitmap(Canvas canvas) {
        // The view must already be laid out: Bitmap.createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        // Shifting by minus the scroll puts the visible content at the bitmap's top-left. The
        // translation is still on canvas after return.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        // Once detached, later drawing on canvas cannot change the returned bitmap.
        canvas.setBitmap(null);
        return b;
    }
}
