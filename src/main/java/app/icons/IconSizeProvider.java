/*
 * Converts the fixed icon size of 56 dp to pixels once, at construction, from the context's
 * display density. Cell heights are built from an icon size plus padding and the height of a 12 sp
 * label line. Factory only wraps the package-private constructor.
 */
package app.icons;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * The size of the app's icons, in pixels, for a context.
 */
public class IconSizeProvider {
    private final Context context;
    private final int iconSizePx;

    IconSizeProvider(Context context) {
        this.context = context;
        // Rounded, not truncated: at density 2.75 this is 56 × 2.75 = 154 px.
        iconSizePx = Math.round(56 * context.getResources().getDisplayMetrics().density);
    }

    public int getIconSizePx() {
        return iconSizePx;
    }

    /**
     * The height of a grid cell that shows an icon of iconSizePx with its one-line label below.
     */
    public int getCellHeight(int iconSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        // The iconSizePx parameter shadows the field, so the caller's size is used. Padding is 4
        // dp above and below, and the label adds the font's full bottom-minus-top extent, rounded
        // up.
        return iconSizePx + padding * 2 + (int) Math.ceil(fm.bottom - fm.top);
    }

    public static class Factory {
        public IconSizeProvider get(Context context) {
            return new IconSizeProvider(context);
        }
    }
}
