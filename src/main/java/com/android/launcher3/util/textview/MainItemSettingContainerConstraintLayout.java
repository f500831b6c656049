/*
 * Settings row container that picks one of two background drawables in its constructor, using
 * ThemeHelper's dark-mode check for MODE_NIGHT_YES. Because the choice is made only then, a row
 * keeps the look it was inflated with until it is re-created.
 */
package com.android.launcher3.util.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

public class MainItemSettingContainerConstraintLayout extends ConstraintLayout {
    public MainItemSettingContainerConstraintLayout(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr means no default style attribute is applied beyond what attrs
        // sets.
        this(context, attrs, 0);
    }

    public MainItemSettingContainerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            setBackgroundResource(R.drawable.item_setting_ios_dark_selector);
        } else {
            setBackgroundResource(R.drawable.item_setting_ios_light_selector);
        }
    }
}
