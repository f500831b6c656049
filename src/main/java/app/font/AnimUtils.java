/*
 * Creates a ValueAnimator over the given float values, not yet started.
 */
package app.font;

import android.animation.ValueAnimator;

public class AnimUtils {
    public static ValueAnimator ofFloat(float... values) {
        return ValueAnimator.ofFloat(values);
    }
}
