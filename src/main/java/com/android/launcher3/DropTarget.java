/*
 * Declares the calls a drop target receives while an item is dragged over it and when the item is
 * released. DragObject carries the position, item, source and dragged view between those calls.
 */
package com.android.launcher3;

import android.view.View;

/**
 * Something a dragged item can be dropped on. Points are in the drag layer's coordinates.
 */
public interface DropTarget {

    class DragObject {
        public int x;
        public int y;
        public ItemInfo dragInfo;
        public DragSource dragSource;
        public View dragView;
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    void onDragOver(DragObject dragObject);

    /**
     * Returns whether the item was taken.
     */
    boolean onDrop(DragObject dragObject);
}
