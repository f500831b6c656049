/*
 * Pairs an activity's component name with the profile it runs in, so one activity in two profiles
 * gives two distinct keys. Equality and hash both combine the two fields, so keys built separately
 * from equal values find the same map entry.
 */
package component;

import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

/**
 * An activity in a profile, usable as a map key.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle user;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    /**
     * From a flattened "package/class" of this profile.
     */
    public ComponentKey(Context context, String componentKeyStr) {
        // The profile is always the calling process's own user, and the context argument is not
        // read.
        this(ComponentName.unflattenFromString(componentKeyStr), Process.myUserHandle());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentKey && ((ComponentKey) o).componentName.equals(componentName)
                && ((ComponentKey) o).user.equals(user);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode() * 31 + user.hashCode();
    }
}
