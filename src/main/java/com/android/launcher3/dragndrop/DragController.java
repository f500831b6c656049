/*
 * startDrag adds an ImageView of the bitmap to the drag layer, builds the DragObject, tells the
 * listeners and places the view. The host then sends every touch event to onTouchEvent, which
 * moves the view and ends the drag on an up or a cancel. dragObject is the only drag state and is
 * non-null exactly while a drag runs. setDropTarget must be called before startDrag, because every
 * move asks the drop target about the hover.
 */
package com.android.launcher3.dragndrop;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.DragLayer;
import com.android.launcher3.DragSource;
import com.android.launcher3.DropTarget;
import com.android.launcher3.ItemInfo;

import java.util.ArrayList;

/**
 * Runs one drag at a time: the drag view follows the finger over the drag layer, the drop target
 * hears where it hovers, and the release or a cancel ends the drag.
 */
public class DragController {

    public interface DragListener {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    private final DragLayer dragLayer;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private DropTarget dropTarget;
    private DropTarget.DragObject dragObject;

    public DragController(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    public void setDropTarget(DropTarget target) {
        dropTarget = target;
    }

    /**
     * Starts a drag of info with the image b centred on (x, y) of the drag layer.
     */
    public void startDrag(Bitmap b, int x, int y, DragSource source, ItemInfo info, DragOptions options) {
        ImageView view = new ImageView(dragLayer.getContext());
        view.setImageBitmap(b);
        dragLayer.addView(view, new DragLayer.LayoutParams(b.getWidth(), b.getHeight()));
        dragObject = new DropTarget.DragObject();
        dragObject.dragInfo = info;
        dragObject.dragSource = source;
        dragObject.dragView = view;
        // Listeners are called from a copy of the list, so a listener may add or remove listeners
        // inside its callback without breaking the loop.
        for (DragListener l : new ArrayList<>(listeners)) {
            l.onDragStart(dragObject, options);
        }
        move(x, y);
    }

    /**
     * Call this only while a drag runs. Each event first moves the view, so an up is dropped at
     * its own final position, and the answer from onDrop decides whether the drag succeeded.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        move((int) ev.getX(), (int) ev.getY());
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            endDrag(dropTarget.onDrop(dragObject));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            cancelDrag();
        }
        return true;
    }

    /**
     * Centres the view on (x, y). For example, a 100 by 80 image at (300, 500) with insets of left
     * 0 and top 60 gets a translation of (250, 400).
     */
    private void move(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        View view = dragObject.dragView;
        // The drag layer places the view at its insets' corner.
        view.setTranslationX(x - view.getLayoutParams().width / 2f - dragLayer.getInsets().left);
        view.setTranslationY(y - view.getLayoutParams().height / 2f - dragLayer.getInsets().top);
        dropTarget.onDragOver(dragObject);
    }

    public void cancelDrag() {
        if (isDragging()) {
            endDrag(false);
        }
    }

    private void endDrag(boolean success) {
        // dragObject is cleared before any callback runs, so isDragging is false inside the
        // callbacks and a cancelDrag from a listener does nothing. The source hears the drop
        // target as the receiving view only on success, and null otherwise.
        DropTarget.DragObject d = dragObject;
        dragObject = null;
        dragLayer.removeView(d.dragView);
        d.dragSource.onDragEnd(success ? (View) dropTarget : null, d, false, success);
        for (DragListener l : new ArrayList<>(listeners)) {
            l.onDragEnd();
        }
    }
}
