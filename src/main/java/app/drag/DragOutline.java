/*
 * Builds an alpha-only drag preview. The bitmap takes the workspace's size estimate for the
 * dragged item, holds a filled circle sized from computeBounds, and then gets a blurred outline
 * from the launcher's outline helper.
 */
package app.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.launcher3.Launcher;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.HolographicOutlineHelper;
import com.android.launcher3.ItemInfo;

import app.preview.DragShadowBase;

public class DragOutline extends DragShadowBase {

    private final Launcher launcher;
    private final int[] previewSize;

    public DragOutline(Launcher launcher, ItemInfo data) {
        super(null);
        this.launcher = launcher;
        // Width and height of the item's estimated footprint; both the bitmap size and the
        // vertical centring in computeBounds depend on it.
        previewSize = launcher.getWorkspace().estimateItemSize(data, false);
    }

    @Override
    public Bitmap createDragBitmap(Canvas canvas) {
        // ALPHA_8 keeps only coverage, so the white fill becomes full alpha. With iconSizePx 96
        // the radius is 48, the centre is (49, 49) and the drawn radius is 43.2.
        Bitmap b = Bitmap.createBitmap(previewSize[0], previewSize[1], Bitmap.Config.ALPHA_8);
        canvas.setBitmap(b);

        Paint p = new Paint();
        p.setColor(0xFFFFFFFF);
        p.setStyle(Paint.Style.FILL);
        float radius = computeBounds().width() * 0.5f;
        canvas.drawCircle(radius + 1, radius + 1, radius * 0.9f, p);

        HolographicOutlineHelper.obtain(launcher).applyExpensiveOutlineWithBlur(b, canvas);
        // Detaches the bitmap from the caller's canvas before returning it.
        canvas.setBitmap(null);
        return b;
    }

    public Rect computeBounds() {
        Rect dst = new Rect();
        DeviceProfile grid = launcher.getDeviceProfile();
        dst.left = 1;
        // Centres an icon-size square against the cell height: previewSize[1] 200 and cellHeightPx
        // 160 give a top of 20.
        dst.top = (previewSize[1] - grid.cellHeightPx) / 2;
        // Left starts at 1, and width and height both equal grid.iconSizePx.
        dst.right = 1 + grid.iconSizePx;
        dst.bottom = dst.top + grid.iconSizePx;

        return dst;
    }
}
