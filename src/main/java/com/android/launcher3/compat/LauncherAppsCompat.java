/*
 * Fetches the platform LauncherApps service from the given context and turns each activity list it
 * returns into a list of LauncherActivityInfoCompat wrappers.
 */
package com.android.launcher3.compat;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

public class LauncherAppsCompat {
    private final LauncherApps launcherApps;

    private LauncherAppsCompat(Context context) {
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * Each call makes a new wrapper and looks up the system service again; no instance is shared.
     */
    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context);
    }

    /**
     * The launchable activities of one profile, of one package or of all when packageName is
     * null. The list is a new one the caller may sort.
     */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandle user) {
        // The wrappers are added in the same order in which LauncherApps returns the activities.
        List<LauncherActivityInfoCompat> list = new ArrayList<>();
        for (LauncherActivityInfo info : launcherApps.getActivityList(packageName, user)) {
            list.add(new LauncherActivityInfoCompat(info));
        }
        return list;
    }
}
