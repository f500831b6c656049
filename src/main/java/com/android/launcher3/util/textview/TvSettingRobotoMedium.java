/*
 * Settings label that applies medium Roboto from LauncherUtils and picks its text color in the
 * constructor. Dark mode under ThemeHelper's check gives all_apps_container_color; otherwise it
 * uses all_apps_container_color_dark.
 */
package com.android.launcher3.util.textview;

import app.font.LauncherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

public class TvSettingRobotoMedium extends TextView {
    public TvSettingRobotoMedium(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvSettingRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(LauncherUtils.getRobotoMedium(context));

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            // Both settings come after super and override the layout's textColor and font. The
            // check runs once, so a theme switch needs the view to be re-created.
            setTextColor(ContextCompat.getColor(getContext(), R.color.all_apps_container_color));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.all_apps_container_color_dark));
        }
    }
}
