/*
 * Places child views on a fixed grid. Each child carries a LayoutParams with its cell and span;
 * measuring gives it exactly span times the cell size, and layout puts it at cell times the cell
 * size. findFirstFreeCell scans the grid row by row against the children's rectangles, and callers
 * then add the view with addViewToCell, which does no free-cell check of its own.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the workspace: a grid of countX by countY cells, one icon per cell, a widget over
 * several.
 */
public class CellLayout extends ViewGroup {
    private final int countX;
    private final int countY;

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        this.countX = countX;
        this.countY = countY;
    }

    /**
     * The first cell, row by row, from which spanX by spanY cells hold no view, or null when
     * there is none.
     */
    public int[] findFirstFreeCell(int spanX, int spanY) {
        // The loop bounds keep the whole span inside the grid: with countX 4 and spanX 2, x runs
        // from 0 to 2.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isFree(x, y, spanX, spanY)) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    private boolean isFree(int cellX, int cellY, int spanX, int spanY) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // This is a rectangle overlap test on half-open ranges, so a child ending at column 2
            // does not collide with a span that starts at column 2.
            if (lp.cellX < cellX + spanX && cellX < lp.cellX + lp.spanX && lp.cellY < cellY + spanY && cellY < lp.cellY + lp.spanY) {
                return false;
            }
        }
        return true;
    }

    public void addViewToCell(View child, int cellX, int cellY, int spanX, int spanY) {
        addView(child, new LayoutParams(cellX, cellY, spanX, spanY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // Integer division drops the remainder: a width of 1081 over 4 columns gives 270 px
            // cells, and one pixel at the right edge stays unused.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / countX * lp.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / countY * lp.spanY, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This must match onMeasure's cell size so each child is laid out at the size it was
        // measured to.
        int cellWidth = (r - l) / countX;
        int cellHeight = (b - t) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + cellWidth * lp.spanX, top + cellHeight * lp.spanY);
        }
    }

    /**
     * Cell and span are final, so moving a child means giving it new LayoutParams; the
     * MATCH_PARENT sizes passed to super are never read by this class's measure or layout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int cellX;
        public final int cellY;
        public final int spanX;
        public final int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
