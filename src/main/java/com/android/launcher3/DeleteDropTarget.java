/*
 * A plain TextView inflated from XML attributes; it adds no drop handling of its own and does not
 * implement DropTarget.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The drop target that removes an item; only named by drag sources.
 */
public class DeleteDropTarget extends TextView {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
