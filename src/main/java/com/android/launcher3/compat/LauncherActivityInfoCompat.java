/*
 * Wraps one platform LauncherActivityInfo and passes every getter through to it unchanged. Only
 * code in this package, such as LauncherAppsCompat, can create one, because the constructor is
 * package-private.
 */
package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * A launchable activity of one user profile, as LauncherApps lists it.
 */
public class LauncherActivityInfoCompat {
    private final LauncherActivityInfo info;

    LauncherActivityInfoCompat(LauncherActivityInfo info) {
        this.info = info;
    }

    public ComponentName getComponentName() {
        return info.getComponentName();
    }

    public UserHandle getUser() {
        return info.getUser();
    }

    public CharSequence getLabel() {
        return info.getLabel();
    }

    public ApplicationInfo getApplicationInfo() {
        return info.getApplicationInfo();
    }

    /**
     * density is a dpi value; EditIconActivity passes the display's densityDpi here.
     */
    public Drawable getIcon(int density) {
        return info.getIcon(density);
    }
}
