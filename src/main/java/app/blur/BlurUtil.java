/*
 * Blurs a bitmap with the RenderScript blur intrinsic. `blurBitmap` writes into a new ARGB_8888
 * bitmap of the same size, recycles its input and destroys its RenderScript objects.
 * `blurBitmapDefault` fixes the radius at 18.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    public static Bitmap blurBitmap(Context context, Bitmap image, int radius) {
        Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context.getApplicationContext());
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, image);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // ScriptIntrinsicBlur accepts radii above 0 up to 25, and the default of 18 lies in that
        // range.
        blurScript.setRadius(radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);

        // The input is consumed here, so callers must not touch it afterwards.
        image.recycle();
        renderScript.destroy();
        blurScript.destroy();

        return output;
    }

    public static Bitmap blurBitmapDefault(Context context, Bitmap image) {
        return blurBitmap(context, image, 18);
    }
}
