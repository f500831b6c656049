package app.font;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

/**
 * Evita che un'animazione salti i primi fotogrammi quando la vista non è
 * ancora stata ridisegnata: la riavvia dall'inizio oppure la sposta di 16ms.
 */
public class AnimationJankFixer extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private long startTime = -1;
    private long startFrame;
    private boolean updating;
    private boolean adjusted;
    private View view;
    /**
     * Static and shared by every instance; counts draws of the view passed to attachDrawListener.
     */
    static long drawCount;

    public AnimationJankFixer(ValueAnimator animator, View view) {
        this.view = view;
        animator.addUpdateListener(this);
    }

    public AnimationJankFixer(ViewPropertyAnimator animator, View view) {
        this.view = view;
        animator.setListener(this);
    }

    private static ViewTreeObserver.OnDrawListener drawListener;
    private static boolean drawListenerAttached;

    //The two draw listener methods are initialization for the jankFixer class
    public static void attachDrawListener(View v) {
        if (drawListener != null) {
            v.getViewTreeObserver().removeOnDrawListener(drawListener);
        }
        // Only one listener is kept; a new call replaces the previous one.
        drawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                ++drawCount;
            }
        };
        v.getViewTreeObserver().addOnDrawListener(drawListener);
        drawListenerAttached = true;
    }

    public static void setDrawListenerAttached(boolean enable) {
        drawListenerAttached = enable;
    }

    /**
     * When an animation begins, listen to its updates and check the current frame right away.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        // Assumes the Animator is a ValueAnimator; any other type throws ClassCastException.
        ValueAnimator animator = (ValueAnimator) animation;
        animator.addUpdateListener(this);
        onAnimationUpdate(animator);
    }

    /**
     * Possibly moving the animation to start late by 16ms
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long now = System.currentTimeMillis();
        // The first update records the draw count and time that later updates compare against.
        if (startTime == -1) {
            startFrame = drawCount;
            startTime = now;
        }
        long curPlayTime = animation.getCurrentPlayTime();
        // Animator reaches end in both forward and backward animation.
        boolean isEnding = Float.compare(1.0f, animation.getAnimatedFraction()) == 0;

        // updating blocks re-entry, since setCurrentPlayTime calls the update listeners again from
        // inside this method.
        if (!updating && drawListenerAttached && curPlayTime < animation.getDuration()
                && !isEnding) {
            // Try to adjust the animation so that it doesn't jank
            updating = true;
            long fDiff = drawCount - startFrame;
            // Only within one second of the first update; curPlayTime > 0 stops it from resetting
            // again once at 0.
            if (fDiff == 0 && now < startTime + 1000 && curPlayTime > 0) {
                // No draw has happened since the animation started: force another draw
                // and play from the start.
                view.getRootView().invalidate();
                animation.setCurrentPlayTime(0);
            } else if (fDiff == 1 && now < (startTime + 1000) && !adjusted && now > startTime + 16
                    && curPlayTime > 16) {
                // Only one draw so far: move the animation to 16ms. This only happens once.
                animation.setCurrentPlayTime(16);
                adjusted = true;
            } else if (fDiff > 1) {
                // More than one frame was drawn: stop checking
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        animation.removeUpdateListener(AnimationJankFixer.this);
                    }
                });
            }
            updating = false;
        }
    }
}
