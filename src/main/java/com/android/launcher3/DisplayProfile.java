/*
 * Holds the grid values that stay the same whatever the window; only the row count and the display
 * height in dp are read, once, at construction.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.DisplayMetrics;

import app.font.LauncherUtils;

/**
 * The grid that does not change with the window: four columns and six or seven rows as the
 * grid-size setting says, the icon size in dp and the folder grid.
 */
public class DisplayProfile {
    public final int numColumns = 4;
    public final int numRows;
    public final float iconSize = 60;
    public final int numFolderRows = 4;
    public final int numFolderColumns = 4;
    private final float heightDp;

    public DisplayProfile(Context context) {
        // Any grid-size value other than "6", including a missing one that falls back to the
        // default, gives 7 rows.
        numRows = "6".equals(LauncherUtils.getInstance(context).getGridSize("6")) ? 6 : 7;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 2400 px at density 3 gives 800 dp.
        heightDp = dm.heightPixels / dm.density;
    }

    public float getHeightDp() {
        return heightDp;
    }
}
