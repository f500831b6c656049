/*
 * TextView that applies the regular Roboto typeface from LauncherUtils in its constructor. All
 * other styling stays as the layout gives it.
 */
package com.android.launcher3.util.textview;

import app.font.LauncherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvRobotoRegular extends TextView {
    public TvRobotoRegular(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, this overrides any font attribute from the layout.
        setTypeface(LauncherUtils.getRobotoRegular(context));
    }
}
