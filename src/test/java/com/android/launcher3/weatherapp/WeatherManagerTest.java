/*
 * Runs WeatherManager against the served forecast and the IP lookup. Each test places the device
 * and calls checkGPS on a plain activity, and the callback adds each hand-off to results, null
 * included. The tests cover a normal fetch and its cache, the IP lookup's city when the geocoder
 * finds nothing, and a server outage with and without a stale cache. They also cover a repeat call
 * within the cache life, the network-provider path with GPS off, and FetchAddressIntentService
 * handling the address when LauncherUtils.useAsyncTask is false.
 */
package com.android.launcher3.weatherapp;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.font.LauncherUtils;

import com.android.launcher3.weatherapp.locationaddress.FetchAddressIntentService;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherStandIns.AddressGeocoder.class)
public class WeatherManagerTest {
    @Rule
    public WeatherStandIns standIns = new WeatherStandIns();

    /**
     * Results accumulate across several fetches within one test. JUnit builds a new instance for
     * each test, so every test starts with an empty list.
     */
    private final List<LastWeatherData> results = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The size is recorded first so the returned element is the one this call added, even after
     * earlier fetches. await counts entries instead of testing them because the callback may hand
     * on null.
     */
    private LastWeatherData fetch() throws InterruptedException {
        int before = results.size();
        new WeatherManager(activity, false, results::add).checkGPS();
        await(() -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void fetchesForTheLocationCachesAndHandsItOn() throws Exception {
        WeatherStandIns.locate(59.91, 10.75);
        WeatherStandIns.streetAddress("Oslo", "Karl Johans gate", "Sentrum");
        LastWeatherData data = fetch();
        assertEquals("Oslo", data.getCity());
        assertEquals("Karl Johans gate - Sentrum", data.getSubLocation());
        assertEquals("snow", data.getOpenWeatherModel().getCurrent().getWeather().get(0).getDescription());
        assertEquals(59.91, data.getOpenWeatherModel().getLat(), 0.001);
        String cached = LauncherUtils.getPrefs(activity).getLastWeatherJson();
        // The cached JSON and the handed-on data are matched by their time stamp.
        assertEquals(data.getTime(), new Gson().fromJson(cached, LastWeatherData.class).getTime());
    }

    @Test
    public void withoutAStreetAddressTheIpLookupGivesThePlace() throws Exception {
        // No streetAddress call runs here, and before() cleared the address, so the geocoder
        // returns an empty list.
        WeatherStandIns.locate(1.35, 103.82);
        LastWeatherData data = fetch();
        // The loopback caller is Lyon in the stand-in's data, so Lyon's weather replaces Singapore's.
        assertEquals("Lyon", data.getCity());
        assertEquals("scattered clouds", data.getOpenWeatherModel().getCurrent().getWeather().get(0).getDescription());
    }

    @Test
    public void withTheServerDownTheStaleCacheOrNullIsHandedOn() throws Exception {
        WeatherStandIns.locate(45.76, 4.84);
        // With the forecast server stopped and nothing cached, the callback receives null.
        standIns.weather.stop();
        assertNull(fetch());

        LastWeatherData stale = new LastWeatherData();
        stale.setCity("Old");
        // 4 × 3600 × 1000 = 14,400,000 ms, older than the 10,800,000 ms (3 h) bound checked below.
        // Even so, this stale entry is handed on while the server is down.
        stale.setTime(System.currentTimeMillis() - 4 * 3600 * 1000L);
        LauncherUtils.getPrefs(activity).saveLastWeather(new Gson().toJson(stale));
        assertEquals("Old", fetch().getCity());
    }

    @Test
    public void aSecondCallWithinTheCacheLifeServesTheCache() throws Exception {
        WeatherStandIns.locate(45.76, 4.84);
        long first = fetch().getTime();
        // With the server stopped after the first fetch, the second result can only come from the
        // cache, which the equal time stamps confirm.
        standIns.weather.stop();
        LastWeatherData second = fetch();
        assertEquals(first, second.getTime());
        assertTrue(System.currentTimeMillis() - second.getTime() < 10800000);
    }

    @Test
    public void withGpsOffTheSettingsCheckFetchesFromTheNetworkFixAndAsksForUpdatesOnce() throws Exception {
        WeatherStandIns.locate(59.91, 10.75);
        // Street and district are null, so only the city is set on the address.
        WeatherStandIns.streetAddress("Oslo", null, null);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // GPS is off and the network provider is on with a fresh fix, so the manager has to use
        // the network provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(59.91);
        fix.setLongitude(10.75);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        WeatherManager weatherManager = new WeatherManager(activity, false, results::add);
        weatherManager.checkGPS();
        await(() -> !results.isEmpty());
        assertEquals("Oslo", results.get(0).getCity());
        // The screen shows again with nothing cached: the same request, not a second one.
        LauncherUtils.getPrefs(activity).saveLastWeather(null);
        weatherManager.checkGPS();
        await(() -> results.size() > 1);
        // One more idle lets any pending location request register before the requests are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two checkGPS calls on the same manager leave exactly one network location request.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void withoutTheBackgroundTaskTheAddressServiceGeocodes() throws Exception {
        // The flag is static and shared, so the finally block puts it back to true for the other
        // tests.
        LauncherUtils.useAsyncTask = false;
        try {
            WeatherStandIns.locate(33.45, -112.07);
            WeatherStandIns.streetAddress("Arizona", null, "Maricopa");
            new WeatherManager(activity, false, results::add).checkGPS();
            // Robolectric only records a started service, so the test builds
            // FetchAddressIntentService from the recorded intent and runs one command by hand.
            await(() -> shadowOf(activity).peekNextStartedService() != null);
            Intent intent = shadowOf(activity).getNextStartedService();
            assertEquals(FetchAddressIntentService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().startCommand(0, 1);
            await(() -> !results.isEmpty());
            // Without a street, the sub-location is the district alone, unlike "Karl Johans gate -
            // Sentrum" when both are set.
            assertEquals("Maricopa", results.get(0).getSubLocation());
        } finally {
            LauncherUtils.useAsyncTask = true;
        }
    }
}
