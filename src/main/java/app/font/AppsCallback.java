package app.font;

/**
 * Told by a DelayTimer when its alarm goes off.
 */
public interface AppsCallback {
    void onAlarm(DelayTimer timer);
}
