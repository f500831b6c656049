/*
 * Takes the system bars' insets as the window fits itself, passes them on through setInsets, and
 * reports them as consumed.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.font.InsetsFrameLayout;

/**
 * The root of the launcher's window: hands the system bars' insets to its children.
 */
public class LauncherRootView extends InsetsFrameLayout {

    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        setInsets(insets);
        // Returning true marks the insets as consumed, so the children get them only through
        // setInsets.
        return true;
    }
}
