/*
 * A thin wrapper that passes widget-info lookups by id straight to the platform AppWidgetManager.
 */
package com.android.launcher3.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class AppWidgetManagerCompat {
    private final AppWidgetManager appWidgetManager;

    private AppWidgetManagerCompat(Context context) {
        appWidgetManager = AppWidgetManager.getInstance(context);
    }

    /**
     * Builds a new wrapper on every call; no instance is cached or shared between callers.
     */
    public static AppWidgetManagerCompat getInstance(Context context) {
        return new AppWidgetManagerCompat(context);
    }

    public AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
        return appWidgetManager.getAppWidgetInfo(appWidgetId);
    }
}
