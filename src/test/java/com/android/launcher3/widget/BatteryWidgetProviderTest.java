/*
 * Checks that the battery widget follows battery broadcasts once Launcher is running. It covers
 * the percentage text, which of the low and normal bars shows, the charging mark, and where a tap
 * leads. The two tests differ in order. One sends the broadcast after the launcher starts. The
 * other sends it before, so the launcher can only learn the state from the sticky broadcast when
 * it starts.
 */
package com.android.launcher3.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetProviderTest {

    @Test
    public void launcherPassesBatteryBroadcastToWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget makes the provider and inflates this layout in the shadow manager.
        // getViewFor later returns its current view.
        int id = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_battery_homescreen);
        Robolectric.buildActivity(Launcher.class).setup();
        // A level of 15 on a scale of 100 with AC plugged in reads "15%", shows the low bar and
        // shows the charging mark.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // Idle delivers the broadcast to its receivers before the view is read.
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals("15%", ((TextView) view.findViewById(R.id.tv_battery_percent)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.battery_low_progressbar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.battery_normal_progressbar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.battery_charging_status).getVisibility());

        view.findViewById(R.id.widget_root_view).performClick();
        // The tap starts the battery usage summary, which is recorded on the application.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void launcherStartSendsCurrentStateTwentyPercentIsNormal() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_battery_homescreen);
        // Sent before the launcher exists. With no plugged extra, the state counts as not
        // charging, and 20 of 100 falls on the normal side while 15 falls on the low side.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals("20%", ((TextView) view.findViewById(R.id.tv_battery_percent)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.battery_normal_progressbar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.battery_low_progressbar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.battery_charging_status).getVisibility());
    }
}
