/*
 * Renders a drawable into one reused 192 by 192 bitmap and scans every pixel's alpha for the box
 * of visible pixels. It then turns that box's area into a shrink factor and, when asked, into
 * margin fractions. The bitmap and pixel buffer are shared by every call on an instance, and
 * getScale is synchronized so one drawing is never overwritten mid-scan by another. getInstance
 * hands out one lazily created instance.
 */
package app.icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * How much to shrink an icon so that icons of every shape look alike in size: the box of its
 * visible pixels may fill at most MAX_AREA of the icon, so a full square comes out at 0.9.
 */
public class IconNormalizer {
    private static final int MAX_SIZE = 192;
    private static final float MAX_AREA = 0.81f;
    private static IconNormalizer instance;

    /**
     * Drawing target reused across calls. Its size fixes the resolution of the measurement, so a
     * margin is only known to 1/192 of the icon.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(MAX_SIZE, MAX_SIZE, Bitmap.Config.ARGB_8888);
    /**
     * Row-major copy of the bitmap, indexed y * MAX_SIZE + x.
     */
    private final int[] pixels = new int[MAX_SIZE * MAX_SIZE];

    public static synchronized IconNormalizer getInstance() {
        if (instance == null) {
            instance = new IconNormalizer();
        }
        return instance;
    }

    /**
     * outBounds, when given, gets the empty margins as fractions of the size (left, top, right,
     * bottom). An icon with nothing visible keeps scale 1.
     */
    public synchronized float getScale(Drawable d, RectF outBounds) {
        // Clears the previous icon so its pixels cannot count toward this one's box.
        bitmap.eraseColor(0);
        Rect old = d.copyBounds();
        d.setBounds(0, 0, MAX_SIZE, MAX_SIZE);
        d.draw(new Canvas(bitmap));
        // Puts back the caller's bounds, so measuring leaves the drawable laid out as it was.
        d.setBounds(old);
        bitmap.getPixels(pixels, 0, MAX_SIZE, 0, 0, MAX_SIZE, MAX_SIZE);
        int left = MAX_SIZE, top = MAX_SIZE, right = -1, bottom = -1;
        for (int y = 0; y < MAX_SIZE; y++) {
            for (int x = 0; x < MAX_SIZE; x++) {
                // The top byte of an ARGB pixel is its alpha. Only pixels above 40 out of 255
                // count, so faint edge pixels do not widen the box.
                if ((pixels[y * MAX_SIZE + x] >>> 24) > 40) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when no pixel passed the alpha test.
        if (right < 0) {
            return 1;
        }
        if (outBounds != null) {
            // right and bottom are inclusive, hence the +1: a box reaching column 191 gives a
            // right margin of 0.
            outBounds.set((float) left / MAX_SIZE, (float) top / MAX_SIZE,
                    1 - (right + 1f) / MAX_SIZE, 1 - (bottom + 1f) / MAX_SIZE);
        }
        // Worked: a box 192 wide and 160 tall covers 30720 / 36864 ≈ 0.833, which is above 0.81,
        // so the scale is sqrt(0.81 / 0.833) ≈ 0.986. A 150 by 150 box covers ≈ 0.61 and keeps
        // scale 1.
        float area = (right + 1f - left) * (bottom + 1f - top) / (MAX_SIZE * MAX_SIZE);
        return area > MAX_AREA ? (float) Math.sqrt(MAX_AREA / area) : 1;
    }
}
