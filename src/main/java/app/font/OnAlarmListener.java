/*
 * One callback; the timer that fired is passed in, so a single listener can serve several
 * DelayTimer objects and tell them apart.
 */
package app.font;

/**
 * Told by a DelayTimer when its alarm goes off.
 */
public interface OnAlarmListener {
    void onAlarm(DelayTimer timer);
}
