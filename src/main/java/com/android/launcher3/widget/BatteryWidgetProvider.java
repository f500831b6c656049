/*
 * Drives a home-screen battery widget from two custom broadcasts, one carrying the percent and one
 * the charging flag. onReceive stores each value in a static field and then redraws every instance
 * of this provider through onUpdate. onUpdate builds RemoteViews from those static fields and the
 * current dark-mode state. It picks the low or normal progress bar and the icon colors, and
 * attaches a tap action that opens the system power usage screen. The statics live only as long as
 * the process. After a restart the widget shows 0% and not charging until the next broadcast
 * arrives.
 */
package com.android.launcher3.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

public class BatteryWidgetProvider extends AppWidgetProvider {

    /**
     * Shared by every widget instance and written only in onReceive. Values are expected to be 0
     * to 100, because the bars below use max 100.
     */
    private static int batteryPercent;
    private static boolean batteryCharging;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Any broadcast with an action leads to a full redraw of all instances, including the
        // standard widget actions that super.onReceive already handled.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if ("com.android.launcher3.UPDATE_BATTERY_PERCENT_WIDGET".equals(action)) {
                // getIntExtra falls back to 0, so an update broadcast without the extra makes the
                // widget show 0% and the low bar.
                batteryPercent = intent.getIntExtra("BATTERY_PERCENT_DATA", 0);
            } else if ("com.android.launcher3.UPDATE_BATTERY_CHARGING_WIDGET".equals(action)) {
                batteryCharging = intent.getBooleanExtra("BATTERY_CHARGING_STATUS_DATA", false);
            }
            // Redraws by looking up all of this provider's widget IDs, because custom broadcasts
            // carry no IDs of their own.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, BatteryWidgetProvider.class);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery_homescreen);
            remoteViews.setTextViewText(R.id.tv_battery_percent, batteryPercent + "%");
            // Both bars get the same progress so that whichever one is made visible below is
            // already correct.
            remoteViews.setProgressBar(R.id.battery_normal_progressbar, 100, batteryPercent, false);
            remoteViews.setProgressBar(R.id.battery_low_progressbar, 100, batteryPercent, false);
            // The threshold is strict. For example, 19 shows the low bar and 20 shows the normal
            // bar.
            if (batteryPercent < 20) {
                remoteViews.setViewVisibility(R.id.battery_low_progressbar, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.battery_normal_progressbar, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.battery_low_progressbar, View.GONE);
                remoteViews.setViewVisibility(R.id.battery_normal_progressbar, View.VISIBLE);
            }
            remoteViews.setViewVisibility(R.id.battery_charging_status, batteryCharging ? View.VISIBLE : View.GONE);
            // Colors and icons follow the launcher's dark-mode state at draw time, so a theme
            // change shows up only on the next redraw.
            if (ThemeHelper.darkModeChecker.isDarkMode()) {
                remoteViews.setTextColor(R.id.tv_battery_percent, ContextCompat.getColor(context, R.color.white_fa));
                remoteViews.setImageViewResource(R.id.img_phone, R.drawable.ic_phone);
                remoteViews.setImageViewResource(R.id.battery_charging_status, R.drawable.ic_flash_white);
            } else {
                remoteViews.setImageViewResource(R.id.img_phone, R.drawable.ic_phone_black);
                remoteViews.setImageViewResource(R.id.battery_charging_status, R.drawable.ic_flash_black);
                remoteViews.setTextColor(R.id.tv_battery_percent, ContextCompat.getColor(context, R.color.all_apps_container_color_black));
            }

            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is launched from outside any
            // activity task.
            Intent launchIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with the same intent yields one shared PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes it on each pass instead of creating a new one.
            // FLAG_IMMUTABLE is added only from API 23, where the constant exists.
            remoteViews.setOnClickPendingIntent(R.id.widget_root_view,
                    PendingIntent.getActivity(context, 0, launchIntent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
