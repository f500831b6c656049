/*
 * Non-scrolling LinearLayout page for settings that still bounces when dragged vertically. It uses
 * the same dark and light page colors as the scrolling page, chosen once in the constructor.
 */
package com.android.launcher3.util.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MainSettingContainerView extends LinearLayout {
    public MainSettingContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSettingContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The static variant suits a view that does not scroll by itself. ORIENTATION_VERTICAL
        // limits the bounce to up and down drags.
        OverScrollDecoratorHelper.setUpStaticOverScroll(this, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.popup_header_background_color_dark));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_primary_settings));
        }
    }
}
