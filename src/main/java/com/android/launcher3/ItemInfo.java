package com.android.launcher3;

/**
 * An item the launcher shows: an app, a shortcut or a folder.
 */
public class ItemInfo {
    protected String describe() {
        return getClass().getSimpleName();
    }
}
