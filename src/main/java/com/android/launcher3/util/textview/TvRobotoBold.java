/*
 * TextView that swaps in the bold Roboto typeface from LauncherUtils when constructed. Size, color
 * and other attributes still come from the layout.
 */
package com.android.launcher3.util.textview;

import app.font.LauncherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvRobotoBold extends TextView {
    public TvRobotoBold(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRobotoBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super, so it replaces any typeface or fontFamily set in XML.
        setTypeface(LauncherUtils.getRobotoBold(context));
    }
}
