/*
 * Backed by two maps: drawn bitmaps keyed by component and profile, and loaded icon packs keyed by
 * package name, both emptied by clear. getTitleAndIcon draws an icon once into a bitmap the size
 * of its drawable and reuses it from then on, and newIcon wraps that bitmap for display. Per-app
 * choices live in their own preferences file and take effect through setIconPack, which has the
 * running launcher reload. isUpToDate lets the launcher notice a global setting that has changed
 * since the last clear.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.provider.AlarmClock;
import android.text.TextUtils;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.iconpack.IconPackLoader;
import com.android.launcher3.iconpack.IconPackProvider;

import java.util.HashMap;

import app.clockicon.ClockIconDrawable;
import app.font.LauncherUtils;

/**
 * Icons of launchable activities, kept per activity and profile once drawn. An app's icon comes
 * from the icon pack picked for it in EditIconActivity, else from the active icon pack, else it
 * is the app's own; the clock app gets the live clock while that setting is on and no pack is.
 */
public class IconCache {
    private final Context context;
    private final HashMap<String, Bitmap> icons = new HashMap<>();
    private final HashMap<String, IconPackProvider> packs = new HashMap<>();
    private final SharedPreferences choices;
    private String iconPack;
    private boolean animatedClock;

    IconCache(Context context) {
        this.context = context;
        choices = context.getSharedPreferences("icon_choices", Context.MODE_PRIVATE);
        iconPack = LauncherUtils.getInstance(context).getIconPack();
        animatedClock = LauncherUtils.getPrefs(context).isAnimatedClockIcon();
    }

    public Drawable getFullResIcon(LauncherActivityInfoCompat info, boolean flattenDrawable) {
        String pack = choices.getString(key(info.getComponentName(), info.getUser()), iconPack);
        Drawable icon = null;
        // An empty name, or this launcher's own package, means the app's stock icon.
        if (!TextUtils.isEmpty(pack) && !pack.equals(context.getPackageName())) {
            // A null load result is stored too, so containsKey prevents a second load attempt
            // until clear.
            if (!packs.containsKey(pack)) {
                packs.put(pack, IconPackLoader.loadIconPack(context, pack));
            }
            icon = packs.get(pack) == null ? null : packs.get(pack).getIcon(info);
        }
        // Falls back to the app's own icon at the screen's density when the pack has no icon for
        // it.
        return icon != null ? icon : info.getIcon(context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * Shares its lock with clear, so a bitmap is never put into the map while it is being emptied.
     */
    public synchronized void getTitleAndIcon(AppInfo appInfo, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        appInfo.title = info.getLabel();
        String key = key(info.getComponentName(), info.getUser());
        Bitmap icon = icons.get(key);
        if (icon == null) {
            Drawable d = getFullResIcon(info, true);
            int size = LauncherUtils.getIconBitmapSize();
            // Drawables with no intrinsic size (-1) get the configured bitmap size; a 192x192
            // drawable gives a 192x192 bitmap.
            icon = Bitmap.createBitmap(d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size,
                    d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            d.draw(new Canvas(icon));
            // Entries stay until clear; the map has no size limit.
            icons.put(key, icon);
        }
        appInfo.iconBitmap = icon;
    }

    /**
     * The drawable an icon view shows for info: the live clock, or the cached bitmap.
     */
    public FastBitmapDrawable newIcon(AppInfo info) {
        // The bitmap path builds a new FastBitmapDrawable on every call, so one view changing its
        // bounds or alpha does not affect another view showing the same bitmap.
        return isLiveClock(info.componentName, info.user) ? ClockIconDrawable.Companion.createClockIcon(context)
                : new FastBitmapDrawable(info.iconBitmap);
    }

    /**
     * The clock app is the one that shows the alarms.
     */
    private boolean isLiveClock(ComponentName component, UserHandle user) {
        // Any global pack, or any stored choice for this app (even the stock icon), turns the live
        // clock off.
        if (!animatedClock || !TextUtils.isEmpty(iconPack) || choices.contains(key(component, user))) {
            return false;
        }
        // Resolved again on every call; a null result, meaning no app shows alarms, means no live
        // clock.
        ResolveInfo clock = context.getPackageManager().resolveActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS), 0);
        return clock != null && clock.activityInfo != null && component.getPackageName().equals(clock.activityInfo.packageName);
    }

    /**
     * The app's icon comes from packageName's pack from now on; this app's own package stands
     * for its stock icon. The running launcher shows it at once.
     */
    public void setIconPack(LauncherActivityInfoCompat info, String packageName) {
        // apply writes to disk in the background, but the in-memory preferences hold the value at
        // once, so the reload below already reads it.
        choices.edit().putString(key(info.getComponentName(), info.getUser()), packageName).apply();
        Launcher launcher = Launcher.getLauncher(context);
        if (launcher != null) {
            // reloadIcons clears this cache, so the app's old bitmap is drawn again with the new
            // choice.
            launcher.reloadIcons();
        }
    }

    /**
     * False once the icon-pack or animated-clock setting differs from the one the cached icons
     * were drawn under.
     */
    public boolean isUpToDate() {
        return iconPack.equals(LauncherUtils.getInstance(context).getIconPack())
                && animatedClock == LauncherUtils.getPrefs(context).isAnimatedClockIcon();
    }

    /**
     * Forgets every drawn icon and loaded pack, and takes the settings as they are now.
     */
    public synchronized void clear() {
        icons.clear();
        packs.clear();
        iconPack = LauncherUtils.getInstance(context).getIconPack();
        animatedClock = LauncherUtils.getPrefs(context).isAnimatedClockIcon();
    }

    private static String key(ComponentName component, UserHandle user) {
        // Including the profile keeps the same activity in another profile under a separate key.
        return component.flattenToString() + "#" + user;
    }
}
