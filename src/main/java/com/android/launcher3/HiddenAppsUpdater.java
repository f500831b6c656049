/*
 * Drops every app of the given package and profile from the running launcher's live app list; when
 * no launcher is running it does nothing.
 */
package com.android.launcher3;

import android.content.Context;
import android.os.UserHandle;

/**
 * Takes a hidden package's apps off the running launcher.
 */
public class HiddenAppsUpdater {

    public static void updateHiddenPackage(Context context, String packageName, UserHandle user) {
        Launcher launcher = Launcher.getLauncher(context);
        if (launcher != null) {
            launcher.getApps().removeIf(app -> app.user.equals(user) && app.componentName.getPackageName().equals(packageName));
        }
    }
}
