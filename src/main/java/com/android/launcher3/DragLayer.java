/*
 * Routes touches to the DragController while a drag runs. Interception takes every event once
 * isDragging is true, and onTouchEvent then hands them to the controller; otherwise the frame
 * layout's own handling applies.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.launcher3.dragndrop.DragController;

import app.font.InsetsFrameLayout;

/**
 * Holds the workspace and the view of a running drag, and takes the touches while one runs.
 */
public class DragLayer extends InsetsFrameLayout {
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any touch arrives, because both touch methods dereference the
     * controller.
     */
    public void setup(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.isDragging() ? dragController.onTouchEvent(ev) : super.onTouchEvent(ev);
    }
}
