/*
 * A JUnit rule with helpers shared by the weather tests. before() starts the forecast and
 * IP-lookup servers and writes their URLs into the app's preferences, so the app's requests reach
 * them. It also clears the geocoder answer left by an earlier test, and after() stops both
 * servers. locate and streetAddress set the location fix and the address through Robolectric
 * shadows. await runs the main looper while work on other threads finishes.
 */
package com.android.launcher3.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.font.LauncherUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.IpApiServer;
import standin.OpenWeatherServer;

/**
 * Starts the stand-in weather and IP servers, points the app's settings at them, and gives the
 * location stand-in a fix. Tests name AddressGeocoder in their @Config.
 */
public class WeatherStandIns extends ExternalResource {
    /**
     * These fields are public so a test can stop the weather server partway through to cut off the
     * data.
     */
    public OpenWeatherServer weather;
    public IpApiServer ip;

    @Override
    protected void before() throws Exception {
        weather = OpenWeatherServer.start();
        ip = IpApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        LauncherUtils.getPrefs(context).setWeatherApiUrl(weather.url());
        LauncherUtils.getPrefs(context).setIpApiUrl(ip.url());
        // The address is static and outlives a test, so clearing it here keeps one test's address
        // from reaching the next.
        AddressGeocoder.address = null;
    }

    @Override
    protected void after() {
        weather.stop();
        ip.stop();
    }

    /** Grants location, turns GPS on and makes lat, lon its last fix. */
    public static void locate(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted at once, matching the pair the detail activity
        // asks for when they are missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // simulateLocation becomes the provider's last known location and is passed to any
        // registered listeners.
        shadowOf(manager).simulateLocation(location);
    }

    /** Makes the geocoder answer with a street address in city. */
    public static void streetAddress(String city, String street, String district) {
        Address address = new Address(Locale.US);
        // The city goes in the admin area, the street in the thoroughfare and the district in the
        // sub-admin area. Street and district may be null.
        address.setAdminArea(city);
        address.setThoroughfare(street);
        address.setSubAdminArea(district);
        AddressGeocoder.address = address;
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each idle, so one that already holds returns at once
        // without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives other threads time to post results for the next idle.
            Thread.sleep(10);
        }
    }

    /** The geocoder: the address streetAddress set, or none. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // At most one address is returned whatever max, lat and lon are, and an empty list
            // when none is set.
            return address == null ? List.of() : List.of(address);
        }
    }
}
