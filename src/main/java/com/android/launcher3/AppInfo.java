/*
 * Holds what the launcher needs to show and start one activity: its component, the user profile, a
 * launch intent, and a title and icon set through IconCache. The one-argument constructor makes a
 * header object that has only a title. toComponentKey pairs the component with the user.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import com.android.launcher3.compat.LauncherActivityInfoCompat;

import component.ComponentKey;

/**
 * A launchable app: its activity, profile, title and icon.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;
    private String sectionName;

    /**
     * A header row of the App Library's A-Z list; title is its letter.
     */
    public AppInfo(String title) {
        // componentName, intent and user stay unset here, so toComponentKey on a header gets a
        // null component.
        this.title = title;
    }

    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandle user, IconCache iconCache) {
        componentName = info.getComponentName();
        this.user = user;
        // A launcher-category MAIN intent aimed straight at the component. NEW_TASK allows
        // starting it from outside an activity, and RESET_TASK_IF_NEEDED lets the platform reset a
        // task that is already running when the app is relaunched.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Title and icon are left to iconCache, which is handed this object to fill.
        iconCache.getTitleAndIcon(this, info, false);
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getTitle() {
        // Throws NullPointerException if title has not been set.
        return title.toString();
    }

    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }
}
