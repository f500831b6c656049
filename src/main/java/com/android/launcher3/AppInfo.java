package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import com.android.launcher3.compat.LauncherActivityInfoCompat;

/**
 * A launchable app: its activity, profile, title and icon.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;

    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandle user, IconCache iconCache) {
        componentName = info.getComponentName();
        this.user = user;
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        iconCache.getTitleAndIcon(this, info, false);
    }
}
