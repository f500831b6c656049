/*
 * Turns the fixed DisplayProfile into pixel sizes for the current display. Every value is computed
 * once in the constructor from the display metrics and the icon-scale setting, and the fields are
 * final, so a changed setting needs a new instance.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.font.LauncherUtils;

/**
 * Pixel sizes of the grid for the current window.
 */
public class DeviceProfile {
    public final DisplayProfile inv;
    public final int widthPx;
    public final int heightPx;
    public final int iconSizePx;
    public final int iconDrawablePaddingPx;
    public final int cellWidthPx;
    public final int cellHeightPx;
    public final int allAppsIconSizePx;
    public final int edgeMarginPx;
    /**
     * A cell of the 2x2 grid in an App Library card: two cards and three gaps fill the width.
     */
    public final int appLibraryCellSizePx;

    public DeviceProfile(Context context, DisplayProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        // Example: 60 dp at density 3 with an icon scale of 1.5 gives 270 px.
        iconSizePx = (int) (inv.iconSize * dm.density * LauncherUtils.getInstance(context).getIconScale());
        iconDrawablePaddingPx = (int) (4 * dm.density);
        cellWidthPx = widthPx / inv.numColumns;
        // Divides by one more than the row count: 2400 px over 6 rows gives 2400 / 7 = 342 px.
        cellHeightPx = heightPx / (inv.numRows + 1);
        allAppsIconSizePx = iconSizePx;
        edgeMarginPx = (int) (8 * dm.density);
        int cardSize = (widthPx - 3 * (cellWidthPx + iconDrawablePaddingPx - iconSizePx + Math.round(dm.density))) / 2;
        // Worked example: width 1080, 4 columns, density 3 and a 180 px icon give a gap of 270 +
        // 12 - 180 + 3 = 105, a card of (1080 - 315) / 2 = 382, and a cell of (382 - 45) / 2 =
        // 168.
        appLibraryCellSizePx = (cardSize - 3 * Math.round(5 * dm.density)) / 2;
    }

    public Point getCellSize() {
        return new Point(cellWidthPx, cellHeightPx);
    }

    public boolean isVerticalBarLayout() {
        return widthPx > heightPx;
    }

    /**
     * context is not read; this returns the size fixed at construction.
     */
    public int getIconSizePx(Context context) {
        return iconSizePx;
    }
}
