/*
 * Divider that dims itself in dark mode. Its constructor sets alpha to 0.45 when ThemeHelper's
 * dark-mode check passes, and to 1 otherwise, which leaves the drawn color unchanged.
 */
package com.android.launcher3.util.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import theme.ThemeHelper;

public class MainSettingDividerView extends View {
    public MainSettingDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSettingDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            // Alpha scales the whole view, so a divider colored in XML shows at 45% opacity over
            // whatever lies beneath it.
            setAlpha(0.45f);
        } else {
            setAlpha(1f);
        }
    }
}
