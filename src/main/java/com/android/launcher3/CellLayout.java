package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the workspace: a grid of countX by countY cells, one icon per cell.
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
     * The first cell, row by row, that holds no view, or null when the page is full.
     */
    public int[] findFirstFreeCell() {
        boolean[][] taken = new boolean[countX][countY];
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            taken[lp.cellX][lp.cellY] = true;
        }
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                if (!taken[x][y]) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    public void addViewToCell(View child, int cellX, int cellY) {
        addView(child, new LayoutParams(cellX, cellY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / countX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / countY, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / countX;
        int cellHeight = (b - t) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int cellX;
        public final int cellY;

        public LayoutParams(int cellX, int cellY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
