package icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws icons into square bitmaps of the launcher's icon size.
 */
public class IconFactory {
    private final int iconBitmapSize;

    public IconFactory(int iconBitmapSize) {
        this.iconBitmapSize = iconBitmapSize;
    }

    public Bitmap createIconBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, iconBitmapSize, iconBitmapSize);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The adaptive icon cut to its own mask.
     */
    public Bitmap createAdaptiveIconBitmap(AdaptiveIconDrawable icon) {
        return createIconBitmap(icon);
    }
}
