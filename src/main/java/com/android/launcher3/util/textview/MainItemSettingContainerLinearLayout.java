/*
 * LinearLayout settings row that fills itself with one solid color when constructed. It uses
 * all_apps_container_color_dark when ThemeHelper's dark-mode check passes for MODE_NIGHT_YES and
 * white_fa otherwise.
 */
package com.android.launcher3.util.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

public class MainItemSettingContainerLinearLayout extends LinearLayout {
    public MainItemSettingContainerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainItemSettingContainerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            // The color is set after super, so it overrides any android:background given in the
            // layout XML.
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.all_apps_container_color_dark));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_fa));
        }
    }
}
