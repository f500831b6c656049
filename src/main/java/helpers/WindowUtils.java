/*
 * Writes the given display-cutout mode into window layout parameters; the caller picks the mode
 * constant and applies the parameters.
 */
package helpers;

import android.view.WindowManager;

public class WindowUtils {

    /**
     * How the window is laid out around a display cutout (API 28 and later).
     */
    public static void applyCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
