/*
 * Scrolling settings page. The constructor first adds an elastic over-scroll effect to this
 * ScrollView. It then sets the page color from ThemeHelper's dark-mode check:
 * popup_header_background_color_dark in dark mode, color_primary_settings otherwise. Both steps
 * happen once per instance.
 */
package com.android.launcher3.util.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MainSettingContainerScrollLayout extends ScrollView {
    public MainSettingContainerScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSettingContainerScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init scroll for scrollView
        OverScrollDecoratorHelper.setUpOverScroll(this);

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            // Setting the color here replaces any background from XML, and later theme changes
            // leave it as is.
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.popup_header_background_color_dark));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_primary_settings));
        }
    }
}
