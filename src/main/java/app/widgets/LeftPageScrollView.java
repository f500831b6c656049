/*
 * Changes only how the scroll view measures its content. The width spec stays as given, while the
 * height spec becomes UNSPECIFIED, so the child reports its full natural height and the scroll
 * view can scroll through all of it.
 */
package app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The left page's scroll view. Its content is measured with no height to fill, so a wrap-content
 * RecyclerView in a card (the Up Next events, the favourites) lays out all its rows, not only
 * those that fit in the screen's height, and the cards under it keep their own heights.
 */
public class LeftPageScrollView extends ScrollView {

    public LeftPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The size 0 carries no limit under UNSPECIFIED; it is only a placeholder required by
        // makeMeasureSpec.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightUsed);
    }
}
