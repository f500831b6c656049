package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.launcher3.compat.LauncherActivityInfoCompat;

import java.util.HashMap;

/**
 * Icons of launchable activities, kept per activity and profile once drawn.
 */
public class IconCache {
    private final Context context;
    private final HashMap<String, Bitmap> icons = new HashMap<>();

    IconCache(Context context) {
        this.context = context;
    }

    public Drawable getFullResIcon(LauncherActivityInfoCompat info, boolean flattenDrawable) {
        return info.getIcon(context.getResources().getDisplayMetrics().densityDpi);
    }

    public synchronized void getTitleAndIcon(AppInfo appInfo, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        appInfo.title = info.getLabel();
        String key = info.getComponentName().flattenToString() + "#" + info.getUser();
        Bitmap icon = icons.get(key);
        if (icon == null) {
            Drawable d = getFullResIcon(info, true);
            icon = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            d.draw(new Canvas(icon));
            icons.put(key, icon);
        }
        appInfo.iconBitmap = icon;
    }
}
