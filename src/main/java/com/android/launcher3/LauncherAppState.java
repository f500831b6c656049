/*
 * Keeps one shared state object per application context, built lazily by getInstance from the
 * context that setApplicationContext or setLauncher last stored. Each object builds its own
 * IconCache and DisplayProfile from that context and holds the Launcher that last registered.
 * setApplicationContext has to run before the first getInstance, because the constructor takes
 * whatever appContext holds. reset and a changed context both make the next getInstance build a
 * fresh object with a new cache and profile.
 */
package com.android.launcher3;

import android.content.Context;

/**
 * App-wide state: the icon cache, the display profile and the running launcher.
 */
public class LauncherAppState {
    private static LauncherAppState instance;
    private static Context appContext;

    private final Context context;
    private final IconCache iconCache;
    private final DisplayProfile displayProfile;
    private Launcher launcher;

    private LauncherAppState(Context context) {
        this.context = context;
        iconCache = new IconCache(context);
        displayProfile = new DisplayProfile(context);
    }

    public static LauncherAppState getInstance() {
        // Compared by identity: once setLauncher stores a different application context, the old
        // object, cache and profile are dropped and a new one is built.
        if (instance == null || instance.context != appContext) {
            instance = new LauncherAppState(appContext);
        }
        return instance;
    }

    /**
     * Set as the app starts, so any screen may ask for the state.
     */
    static void setApplicationContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Drops the state, so the next getInstance reads the grid and icon settings again.
     */
    static void reset() {
        instance = null;
    }

    /**
     * Returns null before the first getInstance or after reset, and never builds.
     */
    public static LauncherAppState getInstanceNoCreate() {
        return instance;
    }

    /**
     * Called by the launcher as it starts (with itself) and ends (with null).
     */
    static LauncherAppState setLauncher(Launcher launcher, Launcher current) {
        appContext = current.getApplicationContext();
        LauncherAppState app = getInstance();
        // A null launcher clears the field only if the stored launcher is the one ending, so a
        // launcher that registered after it stays registered.
        if (launcher != null || app.launcher == current) {
            app.launcher = launcher;
        }
        return app;
    }

    public Context getContext() {
        return context;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    /**
     * Static, so it builds the shared object if none exists yet.
     */
    public static DisplayProfile getDisplayProfile() {
        return getInstance().displayProfile;
    }

    /**
     * Not loaded makes the running launcher load them again.
     */
    public void setAppsLoaded(boolean loaded) {
        // Passing true does nothing.
        if (!loaded && launcher != null) {
            launcher.loadApps();
        }
    }
}
