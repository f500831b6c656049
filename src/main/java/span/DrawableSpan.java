/*
 * An image span built from a drawable resource id, drawn inline with the surrounding text.
 */
package span;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows a drawable resource in text.
 */
public class DrawableSpan extends ImageSpan {
    public DrawableSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
