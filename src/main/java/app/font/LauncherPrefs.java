/*
 * init must run before isHidden, because it caches the hidden-apps store in a static field.
 * isHidden then reads the store's set of package names on each call.
 */
package app.font;

import android.content.Context;

import prefs.HiddenAppsStore;

/**
 * Answers whether the user hid a package, from the store the hide-apps page writes.
 */
public class LauncherPrefs {
    private static HiddenAppsStore store;

    public static void init(Context context) {
        store = HiddenAppsStore.HiddenAppsStoreHolder.getInstance(context);
    }

    public static boolean isHidden(Context context, String packageName) {
        return store.getHiddenApps().contains(packageName);
    }
}
