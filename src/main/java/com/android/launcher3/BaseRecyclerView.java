/*
 * Exposes the RecyclerView's vertical scroll offset as a public pixel count, so code outside the
 * view can read how far the content has moved from its start.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells how far its content has scrolled from the top.
 */
public class BaseRecyclerView extends RecyclerView {
    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pixels scrolled from the top.
     */
    public int getCurrentScrollY() {
        return computeVerticalScrollOffset();
    }
}
