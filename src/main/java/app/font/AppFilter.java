/*
 * shouldShow returns true for an activity component the list should include.
 */
package app.font;

import android.content.ComponentName;
import android.content.Context;

/**
 * Decides whether an app's activity is listed.
 */
public interface AppFilter {
    boolean shouldShow(ComponentName componentName, Context context);
}
