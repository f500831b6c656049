package com.android.launcher3;

import android.content.Context;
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

    public DeviceProfile(Context context, DisplayProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        iconSizePx = (int) (inv.iconSize * dm.density * LauncherUtils.getInstance(context).getIconScale());
        iconDrawablePaddingPx = (int) (4 * dm.density);
        cellWidthPx = widthPx / inv.numColumns;
        cellHeightPx = heightPx / (inv.numRows + 1);
    }
}
