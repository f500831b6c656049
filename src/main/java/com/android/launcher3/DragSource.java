/*
 * Implemented by whatever a drag starts from, so the end of each drag and the target that took the
 * item can be reported back to it.
 */
package com.android.launcher3;

import android.view.View;

/**
 * Where a drag begins; told how it ended.
 */
public interface DragSource {
    float getIntrinsicIconScaleFactor();

    /**
     * target is the drop target that took the item, or null when success is false.
     */
    void onDragEnd(View target, DropTarget.DragObject dragObject, boolean isInternalDragTarget, boolean success);
}
