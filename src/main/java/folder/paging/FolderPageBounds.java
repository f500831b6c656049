package folder.paging;

import com.android.launcher3.folder.FolderPagedView;
import com.android.launcher3.DisplayProfile;
import com.android.launcher3.FolderInfo;

/**
 * Limits which cells of a folder page count, based on the folder's item count; updateFromFolder
 * must run before pages past the first are checked, since usedColumns starts at 0 and is a divisor.
 */
public class FolderPageBounds {
    private final int[] gridSize = new int[2];
    private final int columns, rows, capacity;
    private boolean manyItems = false;
    private int usedColumns;

    public FolderPageBounds(DisplayProfile idp) {
        columns = idp.numFolderColumns;
        rows = idp.numFolderRows;
        capacity = columns * rows;
    }

    /**
     * On the first page of a small folder only the first nine items count; otherwise the
     * item must lie in the upper left 3x3 block of its page.
     */
    public boolean isCellAvailable(int pageNo, int cellNo) {
        if (pageNo > 0 || manyItems) {
            // With usedColumns 4, cell 5 gives x 1, y 1 and counts; cell 7 gives x 3 and does not.
            int x = cellNo % usedColumns;
            int y = cellNo / usedColumns;
            return x < 3 && y < 3;
        }
        return cellNo < 9;
    }

    public void updateFromFolder(FolderInfo info) {
        int itemCount = info.contents.size();
        FolderPagedView.calculateGridSize(itemCount, 0, 0, columns, rows, capacity, gridSize);
        usedColumns = gridSize[0];
        // Past nine items, even the first page uses the 3x3 test.
        manyItems = itemCount > 9;
    }
}
