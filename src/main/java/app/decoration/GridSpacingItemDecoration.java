/*
 * Spreads the spacing over each row so that every cell short of full width gives up the same
 * width. The layout manager must be a GridLayoutManager, since both the layout params and the span
 * lookup are cast to its types.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid of spanCount columns, and around it when includeEdge.
 * The column and the first row come from the grid's spans; a full-width row gets no column spacing.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        boolean firstRow = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup()
                .getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount) == 0;
        boolean fullWidth = lp.getSpanSize() == spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, left/right are 30/10, 20/20 and 10/30. Every cell
            // loses 40, and each gap between cells is 10 + 20 = 30.
            outRect.left = fullWidth ? 0 : spacing - column * spacing / spanCount;
            outRect.right = fullWidth ? 0 : (column + 1) * spacing / spanCount;
            if (firstRow) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0. Each cell loses 20, the
            // gaps stay 30 and the outer edges get none.
            outRect.left = fullWidth ? 0 : column * spacing / spanCount;
            outRect.right = fullWidth ? 0 : spacing - (column + 1) * spacing / spanCount;
            if (!firstRow) {
                outRect.top = spacing;
            }
        }
    }
}
