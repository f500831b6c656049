package app.icons;

import android.content.Context;

/**
 * The size of the app's icons, in pixels, for a context.
 */
public class IconSizeProvider {
    private final int iconSizePx;

    IconSizeProvider(Context context) {
        iconSizePx = Math.round(56 * context.getResources().getDisplayMetrics().density);
    }

    public int getIconSizePx() {
        return iconSizePx;
    }

    public static class Factory {
        public IconSizeProvider get(Context context) {
            return new IconSizeProvider(context);
        }
    }
}
