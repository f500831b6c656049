package app.icons;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * The height of a grid cell that shows an icon with its one-line label below.
 */
public class IconSizeProvider {
    private final Context context;

    public IconSizeProvider(Context context) {
        this.context = context;
    }

    public int getCellHeight(int iconSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        return iconSizePx + padding * 2 + (int) Math.ceil(fm.bottom - fm.top);
    }
}
