/*
 * Holds only the stateless grid sizing for folder pages, which returns its result through a
 * two-entry array supplied by the caller.
 */
package com.android.launcher3.folder;

/**
 * The pages of an open folder.
 */
public class FolderPagedView {

    /**
     * Writes into out the columns and rows of the smallest grid, at most maxCountX by maxCountY,
     * that holds count items, starting from countX by countY: a column is added while the grid
     * is no wider than tall, else a row; a grid with a spare row or column sheds it. From
     * maxItemsPerPage items on, the grid is the largest.
     */
    public static void calculateGridSize(int count, int countX, int countY, int maxCountX,
            int maxCountY, int maxItemsPerPage, int[] out) {
        int x = countX;
        int y = countY;
        boolean done = count >= maxItemsPerPage;
        if (done) {
            x = maxCountX;
            y = maxCountY;
        }
        // Each pass makes at most one change, and the loop stops on a pass that changes nothing.
        // For 5 items starting from 0 by 0 with a 3 by 3 limit, the grid goes 1 by 1, 2 by 1, 2 by
        // 2, 3 by 2, and then stops: dropping a row leaves 3 and dropping a column leaves 4, both
        // fewer than 5.
        while (!done) {
            int oldX = x;
            int oldY = y;
            if (x * y < count) {
                if ((x <= y || y == maxCountY) && x < maxCountX) {
                    x++;
                } else if (y < maxCountY) {
                    y++;
                }
                // A start with zero rows gets a row as soon as a column is added, so the product
                // can grow past zero.
                if (y == 0) {
                    y++;
                }
            } else if ((y - 1) * x >= count && y >= x) {
                y = Math.max(0, y - 1);
            } else if ((x - 1) * y >= count) {
                x = Math.max(0, x - 1);
            }
            done = x == oldX && y == oldY;
        }
        // out must hold at least two entries: the columns go to index 0 and the rows to index 1.
        out[0] = x;
        out[1] = y;
    }
}
