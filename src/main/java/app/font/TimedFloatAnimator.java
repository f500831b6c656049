/*
 * Wraps one ValueAnimator running between two fixed float values and restarts it toward either end
 * from where the last run stopped. Both public directions go through animateTo.
 */
package app.font;

import android.animation.ValueAnimator;

/**
 * Anima un valore float tra due estremi per una durata fissa, ripartendo
 * dal valore corrente quando cambia direzione.
 */
public class TimedFloatAnimator {
    private ValueAnimator animator;
    private long duration;
    private float startValue;
    private float endValue;
    private Object tag = null;

    private boolean first = true;

    public TimedFloatAnimator(long duration, float startValue, float endValue) {
        animator = AnimUtils.ofFloat(startValue, endValue).setDuration(duration);
        this.duration = duration;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    private void animateTo(int zoomState) {
        long currentPlayTime = animator.getCurrentPlayTime();
        float target = zoomState == 1 ? endValue : startValue;
        // Until the first run the start value is used; afterwards the last animated value is used,
        // so a reversal continues from the current position.
        float current = first ? startValue : (float) animator.getAnimatedValue();
        cancel();
        // Remaining time of the previous run, read before cancel and clamped to 0 through
        // duration; duration 300 with 100ms played gives 200ms.
        long clampedDuration = Math.max(0, Math.min(duration - currentPlayTime, duration));
        animator.setDuration(clampedDuration);
        animator.setFloatValues(current, target);
        animator.start();
        first = false;
    }

    public void animateToEnd() {
        animateTo(1);
    }

    public void animateToStart() {
        animateTo(2);
    }

    public void cancel() {
        animator.cancel();
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
