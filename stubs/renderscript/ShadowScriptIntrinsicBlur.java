/*
 * Stand-in for RenderScript's ScriptIntrinsicBlur under Robolectric, where RenderScript computes
 * nothing. A Robolectric shadow (named in robolectric.properties, so in force for the tests and
 * the start) that blurs the input allocation's bitmap into the output allocation's bitmap in Java.
 */
package renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private Allocation input;
    private int radius = 5;

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void setRadius(float radius) {
        // No range check, where the platform rejects radii outside (0, 25]: any value is rounded,
        // and one under 0.5 gives a window of one pixel, leaving the image unchanged.
        this.radius = Math.round(radius);
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap source = bitmapOf(input);
        Bitmap target = bitmapOf(output);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two box passes, rows then columns, each averaging up to 2 × radius + 1 pixels clipped at
        // the edges, take the place of the platform's Gaussian blur, so results differ from a
        // device.
        pixels = boxBlur(boxBlur(pixels, width, height, 1, width), width, height, width, 1);
        target.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** One pass of a box blur along rows (step 1) or columns (step width). */
    private int[] boxBlur(int[] in, int width, int height, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? height : width;
        int length = step == 1 ? width : height;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    int c = in[start + j * step];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                int n = to - from + 1;
                out[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }

    private static Bitmap bitmapOf(Allocation allocation) {
        try {
            Field field = Allocation.class.getDeclaredField("mBitmap");
            field.setAccessible(true);
            return (Bitmap) field.get(allocation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
