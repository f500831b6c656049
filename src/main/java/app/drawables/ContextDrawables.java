/*
 * Passes straight to AppCompatResources.getDrawable with the given context, whose theme resolves
 * any themed attributes in the resource.
 */
package app.drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawables of the app's resources, vector ones included on every release.
 */
public class ContextDrawables {

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
