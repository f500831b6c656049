/*
 * Raises the apps header as its list scrolls. Each scroll event reads the recycler's current
 * offset and maps it linearly to an elevation between zero and a maximum dimension, which it
 * reaches once the offset hits a second dimension. The header must be a ViewGroup with at least
 * one child. When the elevation changes, the header shifts up by the offset, capped at its height,
 * and its first child shifts down by the same amount. The custom outline widens the shadow rect by
 * the maximum elevation on the left, top and right sides.
 */
package app.header;

import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BaseRecyclerView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * Convenience class for updating the elevation of the apps header view while its recycler view scrolls.
 */
public class HeaderElevationListener extends RecyclerView.OnScrollListener {
    private final View headerView;
    private final View contentView;

    private final float maxElevation;
    private final float scrollToElevation;

    private int scrollY = 0;

    public HeaderElevationListener(View headerView) {
        this.headerView = headerView;
        Resources resources = headerView.getContext().getResources();
        maxElevation = resources.getDimension(R.dimen.all_apps_header_max_elevation);
        scrollToElevation = resources.getDimension(R.dimen.all_apps_header_scroll_to_elevation);

        headerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = -view.getLeft();
                int top = -view.getTop();
                int right = view.getWidth() - left;
                int bottom = view.getHeight();
                int offset = (int) (maxElevation);
                outline.setRect(left - offset, top - offset, right + offset, bottom);
            }
        });
        contentView = ((ViewGroup) headerView).getChildAt(0);
    }

    private void updateElevation(int scrollY) {
        // Example: with scrollToElevation 40 and scrollY 10, ratio is 0.25; any scrollY of 40 or
        // more gives 1.
        float ratio = Math.min(scrollY, scrollToElevation) / scrollToElevation;
        float newElevation = ratio * maxElevation;
        // Translations only update when the elevation changes, so once ratio reaches 1, further
        // scrolling leaves the offsets where they were.
        if (Float.compare(headerView.getElevation(), newElevation) != 0) {
            headerView.setElevation(newElevation);
            // Offset the content (translate down)
            int offset = Math.min(headerView.getHeight(), scrollY);
            headerView.setTranslationY(-offset);
            contentView.setTranslationY(offset);
        }
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        scrollY = ((BaseRecyclerView) rv).getCurrentScrollY();
        updateElevation(scrollY);
    }
}
