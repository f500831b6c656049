/*
 * Stores the application context before any screen can ask for the app state, then applies the
 * stored theme; onCreate runs once per process.
 */
package com.android.launcher3;

import android.app.Application;

import theme.ThemeHelper;

/**
 * Readies the app-wide state for every screen, the launcher or the settings, and the stored theme.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
        ThemeHelper.darkModeChecker.updateTheme(this);
    }
}
