package app.font;

import android.graphics.Rect;

/**
 * Implementata dalle viste che vogliono ricevere direttamente gli insets.
 */
public interface Insettable {
    /**
     * Called instead of shifting margins; the view applies the insets itself.
     */
    void setInsets(Rect insets);
}
