/*
 * Keeps the hidden package names in the launcher's shared preferences under one key. Reads and
 * writes both copy the set, so callers can change what they get or pass without touching the
 * stored value. Writes use apply, which updates memory at once and writes to disk in the
 * background. getInstance builds a new store on each call, and all of them share one preferences
 * file.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.font.LauncherUtils;

/**
 * The package names the user hid.
 */
public class HiddenAppsStore {
    private static final String KEY = "hidden_apps";
    private final SharedPreferences prefs;

    private HiddenAppsStore(Context context) {
        prefs = LauncherUtils.getSharedPreferences(context);
    }

    public Set<String> getHiddenApps() {
        return new HashSet<>(prefs.getStringSet(KEY, new HashSet<>()));
    }

    public void setHiddenSet(Set<String> packageNames) {
        prefs.edit().putStringSet(KEY, new HashSet<>(packageNames)).apply();
    }

    public void setHiddenApps(Set<String> packageNames) {
        setHiddenSet(packageNames);
    }

    public static class HiddenAppsStoreHolder {
        public static HiddenAppsStore getInstance(Context context) {
            return new HiddenAppsStore(context);
        }
    }
}
