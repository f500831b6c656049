package folder.paging;

import com.android.launcher3.folder.FolderPagedView;
import com.android.launcher3.DisplayProfile;
import com.android.launcher3.FolderInfo;

/**
 * Limits which cells of a folder page count, based on the folder's item count; updateFromFolder
 * must run before pages past the first are checked, since usedRows starts at 0 and is a divisor.
 */
public class FolderPageBounds {
    private final int[] cellCoords = new int[2];
    private final int columns, rows, capacity;
    private boolean manyItems = false;
    private int usedRows;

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
            // With usedRows 4, cell 5 gives x 1, y 1 and counts; cell 7 gives x 3 and does not.
            int x = cellNo % usedRows;
            int y = cellNo / usedRows;
            return x < 3 && y < 3;
        }
        return cellNo < 9;
    }

    public void updateFromFolder(FolderInfo info) {
        int myCount = info.contents.size();
        FolderPagedView.calculateGridSize(myCount, 0, 0, columns, rows, capacity, cellCoords);
        usedRows = cellCoords[0];
        // Past nine items, even the first page uses the 3x3 test.
        manyItems = myCount > 9;
    }
}
