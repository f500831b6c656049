/*
 * A FrameLayout that holds the App Library search box and a divider, and acts as the result
 * callback for an AppsSearchController it creates. The constructor reads the bar heights and sets
 * up an empty spannable query buffer with the cursor at 0, plus a spring animation with rest
 * position 0. clearSearch resets that buffer. After inflation it prefixes the box's hint with a
 * search icon and, outside the vertical bar layout, sets the divider's side margins. In that same
 * layout, each measure sets the bar's height to the drag layer's top inset plus the bar height.
 */
package com.android.launcher3.applibrary.search;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.header.HeaderElevationListener;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;

import span.DrawableSpan;

/**
 * The search bar for library apps search
 */
public class AppsSearchContainerLayout extends FrameLayout implements AppsSearchController.AppsSearchCallback {
    private final Launcher launcher;
    private final int searchBarHeight, searchBarFieldHeight;
    private final AppsSearchController searchController;
    private View searchDivider;
    private ExtendedEditText searchBox;
    private SpringAnimation springForFling;

    private HeaderElevationListener dividerHelper;
    private final SpannableStringBuilder searchText;

    public AppsSearchContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsSearchContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.launcher = Launcher.getLauncher(context);

        this.searchBarHeight = getResources().getDimensionPixelSize(R.dimen.all_apps_search_bar_height);
        this.searchBarFieldHeight = getResources().getDimensionPixelSize(R.dimen.all_apps_search_bar_field_height);

        this.searchController = new AppsSearchController();
        this.searchText = new SpannableStringBuilder();
        Selection.setSelection(searchText, 0);
        // FloatValueHolder gives the spring a plain float to animate rather than a view property,
        // and the SpringForce's final position is 0.
        this.springForFling = new SpringAnimation(new FloatValueHolder()).setSpring(new SpringForce(0.0F));
    }

    @Override
    public void onSearchResults(String query, ArrayList<AppInfo> results) {

    }

    public SpringAnimation  getSpringForFling() {
        return springForFling;
    }

    @Override
    public void clearSearch() {
        searchText.clear();
        searchText.clearSpans();
        // clearSpans also removes the selection spans, so the cursor has to be placed back at 0.
        Selection.setSelection(searchText, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchBox = findViewById(R.id.search_box_input);
        searchDivider = findViewById(R.id.search_divider);

        dividerHelper = new HeaderElevationListener(searchDivider);

        // Two leading spaces: the icon span covers only the first character (0 to 1), and the
        // second keeps the icon apart from the hint text.
        SpannableString hint = new SpannableString("  " + searchBox.getHint());
        hint.setSpan(new DrawableSpan(getContext(), R.drawable.ic_allapps_search),
                0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        searchBox.setHint(hint);

        DeviceProfile deviceProfile = launcher.getDeviceProfile();
        if (!deviceProfile.isVerticalBarLayout()) {
            // The cast holds only while the divider's parent is a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchDivider.getLayoutParams();
            lp.leftMargin = lp.rightMargin = deviceProfile.edgeMarginPx;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DeviceProfile deviceProfile = launcher.getDeviceProfile();
        if (!deviceProfile.isVerticalBarLayout()) {
            // For example, a 24 px top inset and a 48 px bar height give 72 px. The height is
            // written into the layout params before measuring, and in the vertical bar layout the
            // height from XML is left as is.
            getLayoutParams().height = launcher.getDragLayer().getInsets().top + searchBarHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
