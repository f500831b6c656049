/*
 * Extends the launcher's BaseRecyclerView with one addition: a jump to the first adapter position,
 * with no scroll animation.
 */
package com.android.launcher3.applibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.BaseRecyclerView;

/**
 * A list of the App Library.
 */
public class AppLibraryRecyclerView extends BaseRecyclerView {
    public AppLibraryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }
}
