package app.font;

/**
 * Lets an owner hand a DelayTimer to the implementing object.
 */
public interface AppsCallback {
    void setCallback(DelayTimer timer);
}
