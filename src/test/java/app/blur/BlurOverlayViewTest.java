/*
 * Robolectric tests of the blur overlay with native graphics, so bitmaps hold real pixels. The
 * first test blurs a view that is half red and half blue, then checks the result's size and
 * colors. The second checks that showing the overlay again during its fade-out keeps it attached
 * at full opacity.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurOverlayViewTest {
    @Test
    public void showsABlurredCopyOfTheAnchor() throws Exception {
        // The anchor is 400 by 200 with two equal-weight halves, red on the left and blue on the
        // right. Idling the main looper lays it out before it is blurred.
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout anchor = new LinearLayout(activity);
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            View half = new View(activity);
            half.setBackgroundColor(color);
            anchor.addView(half, new LinearLayout.LayoutParams(0, -1, 1));
        }
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        BlurOverlayView overlay = new BlurOverlayView(activity);
        overlay.setView(anchor);
        overlay.blurFrom(activity.getWindow(), BlurOverlayView.OverlayMode.POPUP);
        // The bitmap arrives asynchronously, so the loop polls up to 500 times at 10 ms, about
        // five seconds. Each pass idles the main looper so that posted results run.
        for (int i = 0; i < 500 && !(overlay.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap blurred = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // The blurred bitmap is 72 by 36: smaller than the anchor but the same 2:1 shape. Pixels
        // at x 2 and x 69 sit near the edges, and x 36 sits at the seam.
        assertEquals(72, blurred.getWidth());
        assertEquals(36, blurred.getHeight());
        int left = blurred.getPixel(2, 18), middle = blurred.getPixel(36, 18), right = blurred.getPixel(69, 18);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 100);
        // At the seam the two colors mix, so both channels exceed 60, while each edge stays close
        // to its own color.
        assertTrue(Color.red(middle) > 60 && Color.blue(middle) > 60);
    }

    @Test
    public void showingAgainDuringTheFadeOutKeepsTheOverlay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BlurOverlayView overlay = new BlurOverlayView(activity);
        overlay.showIn(root);
        shadowOf(Looper.getMainLooper()).idle();
        overlay.hide();
        // Calling showIn right after hide must cancel the fade, since the overlay stays attached
        // at alpha 1; a plain hide afterwards detaches it.
        overlay.showIn(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(root, overlay.getParent());
        assertEquals(1f, overlay.getAlpha(), 0f);
        overlay.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay.getParent());
    }
}
