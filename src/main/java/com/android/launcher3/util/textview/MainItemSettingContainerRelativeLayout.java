/*
 * RelativeLayout twin of the LinearLayout row container. It chooses the same two colors at
 * construction, all_apps_container_color_dark under the dark-mode check and white_fa otherwise, so
 * rows of either layout type match.
 */
package com.android.launcher3.util.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

public class MainItemSettingContainerRelativeLayout extends RelativeLayout {
    public MainItemSettingContainerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainItemSettingContainerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 2: MODE_NIGHT_YES
        if (ThemeHelper.darkModeChecker.isDarkMode(AppCompatDelegate.MODE_NIGHT_YES)) {
            // ContextCompat.getColor resolves the resource against this view's context, so
            // resource qualifiers follow that context's configuration.
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.all_apps_container_color_dark));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_fa));
        }
    }
}
