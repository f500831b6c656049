/*
 * Converts each battery broadcast into a percent and a plugged flag and compares both with the
 * last values this instance sent. A change sends only the matching explicit broadcast, so repeated
 * identical events send nothing. The state lives in this receiver object, and a new registration
 * starts over.
 */
package com.android.launcher3.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered by the launcher for the system's ACTION_BATTERY_CHANGED: when the percent or the
 * charging state changes, tells the battery widget through its two update broadcasts, sent
 * explicitly to BatteryWidgetProvider.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {
    /**
     * -1 means no percent sent yet, so the first real reading always sends.
     */
    private int lastPercent = -1;
    private Boolean lastCharging;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division: level 45 on scale 50 gives 90, and a missing level gives -1, which
        // matches the initial value and sends nothing.
        int percent = level * 100 / scale;
        // Any power source counts as charging, since EXTRA_PLUGGED is non-zero for AC, USB or
        // wireless.
        boolean charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        if (percent != lastPercent) {
            lastPercent = percent;
            context.sendBroadcast(new Intent(context, BatteryWidgetProvider.class)
                    .setAction("com.android.launcher3.UPDATE_BATTERY_PERCENT_WIDGET")
                    .putExtra("BATTERY_PERCENT_DATA", percent));
        }
        // A null lastCharging forces the first charging broadcast whatever the state.
        if (lastCharging == null || charging != lastCharging) {
            lastCharging = charging;
            context.sendBroadcast(new Intent(context, BatteryWidgetProvider.class)
                    .setAction("com.android.launcher3.UPDATE_BATTERY_CHARGING_WIDGET")
                    .putExtra("BATTERY_CHARGING_STATUS_DATA", charging));
        }
    }
}
