/*
 * Checks that one weather fetch run by Launcher fills both the 2x2 and the 4x2 weather widgets,
 * and that tapping the small one opens WeatherDetailActivity. Location and the geocoder's answer
 * are set before the launcher starts, so the fetch finds Oslo. The test calls onEnabled directly,
 * then waits until both widgets show the city before checking their number formats.
 */
package com.android.launcher3.widget;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.weatherapp.WeatherDetailActivity;
import com.android.launcher3.weatherapp.WeatherStandIns;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherStandIns.AddressGeocoder.class)
public class WeatherAppWidgetTest {
    @Rule
    public WeatherStandIns standIns = new WeatherStandIns();

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void theWeatherBroadcastFillsBothWidgetsAndATapOpensTheDetail() throws Exception {
        WeatherStandIns.locate(59.91, 10.75);
        WeatherStandIns.streetAddress("Oslo", "Karl Johans gate", "Sentrum");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        int small = widgets.createWidget(WeatherWidget2x2Provider.class, R.layout.widget_weather_homescreen_2x2);
        int large = widgets.createWidget(WeatherWidget4x2Provider.class, R.layout.widget_weather_homescreen_4x2);
        // A widget placed on the home screen asks the launcher for the weather.
        new WeatherWidget2x2Provider().onEnabled(launcher);
        // The city comes from the address's admin area, and both widgets must show it before the
        // checks go on; await fails after 10 s.
        await(() -> text(widgets.getViewFor(small), R.id.tv_location).equals("Oslo")
                && text(widgets.getViewFor(large), R.id.tv_location).equals("Oslo"));
        for (int id : new int[]{small, large}) {
            View view = widgets.getViewFor(id);
            // Temperatures are whole numbers, possibly negative, with a degree sign. The range
            // reads as "H:… L:…".
            assertTrue(text(view, R.id.tv_current_temperature).matches("-?\\d+°"));
            assertTrue(text(view, R.id.tv_today_weather_range).matches("H:-?\\d+° L:-?\\d+°"));
        }
        // The tap records the detail screen start on the application, not on the launcher.
        widgets.getViewFor(small).findViewById(R.id.widget_root_view).performClick();
        assertEquals(WeatherDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
