/*
 * Checks what WeatherDetailActivity shows against the served forecast. It covers the place lines
 * built from the geocoder's address and the temperature in the chosen unit. It also covers the
 * formatted wind, pressure, humidity and visibility, the sizes of the hourly and daily lists, and
 * the location permission request. The last two tests check the compass reading of a wind angle
 * and the night test. Each test that needs data places the device first, and open() then blocks
 * until the detail container turns visible.
 */
package com.android.launcher3.weatherapp;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.font.LauncherUtils;

import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.google.gson.Gson;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.OpenWeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherStandIns.AddressGeocoder.class)
public class WeatherDetailActivityTest {
    @Rule
    public WeatherStandIns standIns = new WeatherStandIns();

    private static String text(WeatherDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setupActivity runs create through resume. The wait then covers the asynchronous fetch, and
     * await fails with "timed out" after 10 s.
     */
    private static WeatherDetailActivity open() throws InterruptedException {
        WeatherDetailActivity activity = Robolectric.setupActivity(WeatherDetailActivity.class);
        await(() -> activity.findViewById(R.id.weather_detail_container).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsTheFetchedWeatherInTheChosenUnit() throws Exception {
        // The unit is stored before the activity opens, which is what makes the fetch ask the
        // server for imperial units.
        LauncherUtils.getPrefs(RuntimeEnvironment.getApplication()).setWeatherUnit(Constants.KEY_WEATHER_UNIT_F_DEGREE);
        WeatherStandIns.locate(45.76, 4.84);
        WeatherStandIns.streetAddress("Lyon", "Rue de la République", "Rhône");
        WeatherDetailActivity activity = open();

        assertEquals("Lyon", text(activity, R.id.locationAddress));
        // The street and the district are joined with " - " after the "Weather for" prefix. The
        // city alone goes to the other label.
        assertEquals("Weather for Rue de la République - Rhône", text(activity, R.id.tv_detail_location));
        // The server was asked for imperial units: the shown temperature is its answer in F.
        OpenWeatherModel shown = new Gson().fromJson(LauncherUtils.getPrefs(activity).getLastWeatherJson(),
                LastWeatherData.class).getOpenWeatherModel();
        // The test asks the server directly for the same place and for the time of the cached
        // reading, so the expected value matches whatever temperature the server gives for that
        // moment. %.0f rounds to a whole number, so 71.6 would read "72°".
        float fahrenheit = new Gson().fromJson(OpenWeatherServer.forecast(45.76, 4.84, "imperial", shown.getCurrent().getTime()),
                OpenWeatherModel.class).getCurrent().getTemp();
        assertEquals(String.format("%.0f°", fahrenheit), text(activity, R.id.locationTemp));
        // Under the imperial unit the wind reads in mph after a compass sector. Only the pattern
        // is checked because the speed is not fixed here.
        assertTrue(text(activity, R.id.tvWind).matches("SSW \\d+ mph"));
        assertEquals("1016 hPa", text(activity, R.id.tvPressure));
        assertEquals("62%", text(activity, R.id.tvHumidity));
        // Visibility stays in km even though the unit is Fahrenheit.
        assertEquals("10.0 km", text(activity, R.id.tvVisibility));
        RecyclerView hours = activity.findViewById(R.id.weather_recycler_view_colume);
        RecyclerView days = activity.findViewById(R.id.weather_recycler_view_row);
        // The hourly list holds 48 entries and the daily list holds 8.
        assertEquals(48, hours.getAdapter().getItemCount());
        assertEquals(8, days.getAdapter().getItemCount());
    }

    @Test
    public void asksForLocationWithoutPermission() {
        WeatherDetailActivity activity = Robolectric.setupActivity(WeatherDetailActivity.class);
        // No locate() call runs here, so location is not granted and the activity asks for fine
        // and coarse location together with request code 667.
        assertEquals(667, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aWindFromJustEastOfNorthReadsNorth() throws Exception {
        long now = System.currentTimeMillis();
        // The served forecast carries wind_deg 200, which the first test shows as SSW. Swapping
        // that for 5 and saving the model as the last weather makes the activity show this cached
        // reading. The saved time is in milliseconds, while forecast takes seconds.
        String model = OpenWeatherServer.forecast(45.76, 4.84, "metric", now / 1000).replace("\"wind_deg\":200", "\"wind_deg\":5");
        LauncherUtils.getPrefs(RuntimeEnvironment.getApplication()).saveLastWeather(
                "{\"openWeatherModel\":" + model + ",\"city\":\"Lyon\",\"subLocation\":\"Lyon\",\"time\":" + now + "}");
        WeatherStandIns.locate(45.76, 4.84);
        assertTrue(text(open(), R.id.tvWind).startsWith("N "));
    }

    @Test
    public void isNightBeforeSunriseAndAfterSunset() {
        long now = System.currentTimeMillis() / 1000;
        // Arguments are sunrise then sunset in epoch seconds. Both an hour or two ahead means
        // before sunrise, so night. Sunrise an hour back with sunset an hour ahead means day. Both
        // passed means after sunset, so night.
        assertTrue(WeatherDetailActivity.isNight(now + 3600, now + 7200));
        assertFalse(WeatherDetailActivity.isNight(now - 3600, now + 3600));
        assertTrue(WeatherDetailActivity.isNight(now - 7200, now - 3600));
    }
}
