/*
 * Base of the launcher's item models: the title shown and the profile that owns the item, with
 * describe giving the runtime class's simple name.
 */
package com.android.launcher3;

import android.os.UserHandle;

/**
 * An item the launcher shows: an app, a shortcut or a folder.
 */
public class ItemInfo {
    public CharSequence title;
    public UserHandle user;

    protected String describe() {
        return getClass().getSimpleName();
    }
}
