package app.blur;

import app.font.Insettable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * ImageView showing the blurred snapshot. FIT_XY stretches the small blurred bitmap to the
 * overlay's bounds, and the overlay fades in and out over 200 ms.
 */
public class BlurOverlayView extends ImageView implements Insettable {

    public enum OverlayMode {
        SPOTLIGHT_SEARCH,
        FOLDER,
        POPUP
    }

    private final BlurBackground blurHelper;
    private View anchorView;

    public BlurOverlayView(Context context) {
        this(context, null);
    }

    public BlurOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);

        blurHelper = new BlurBackground(context);
    }

    public void setView(View view) {
        anchorView = view;
    }

    @Override
    public void setInsets(Rect insets) {
        // Intentionally ignored.
    }

    public void showIn(ViewGroup parent) {
        if (parent == null) {
            return;
        }

        // addView throws if the view already has a parent, so the overlay is detached first. This
        // lets showIn move it between parents.
        ViewGroup currentParent = (ViewGroup) getParent();
        if (currentParent != null) {
            currentParent.removeView(this);
        }

        // Starting fully transparent makes the fade-in begin from nothing. The fade-out's listener
        // is cleared first, so a fade-out that this fade-in cancels does not remove the overlay.
        setAlpha(0.0f);
        parent.addView(this);
        animate().setListener(null).alpha(1.0f).setDuration(200L).start();
    }

    public void hide() {
        animate()
                .alpha(0.0f)
                .setDuration(200L)
                .setListener(fadeOutListener)
                .start();
    }

    public void reloadWallpaper() {
        try {
            blurHelper.loadWallpaper();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void releaseResources() {
        blurHelper.release();
    }

    /**
     * setView should be called first to choose the captured area.
     */
    public void blurFrom(Window window, OverlayMode mode) {
        blurHelper.show(window, anchorView, this, mode);
    }

    private final AnimatorListenerAdapter fadeOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Set in hide() and cleared by showIn. The alpha check keeps a fade-out that was
            // cancelled part-way from removing the view. Alpha is reset so the next showIn starts
            // from a known value.
            ViewGroup parent = (ViewGroup) getParent();
            if (getAlpha() == 0.0f && parent != null) {
                parent.removeView(BlurOverlayView.this);
                setAlpha(1.0f);
            }
        }
    };
}
