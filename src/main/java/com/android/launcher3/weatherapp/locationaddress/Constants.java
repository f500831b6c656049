/*
 * Holds the reverse-geocode result keys, the degree sign and the two stored weather unit values.
 */
package com.android.launcher3.weatherapp.locationaddress;

/**
 * Keys of the reverse-geocode result and the stored weather unit.
 */
public final class Constants {
    public static final String LATITUDE = "com.google.android.gms.location.sample.locationaddress.LATITUDE";
    public static final String LONGITUDE = "com.google.android.gms.location.sample.locationaddress.LONGITUDE";
    /**
     * The degree sign appended to every rounded temperature.
     */
    public static final String TEMP = "\u00B0";
    public static final String KEY_WEATHER_UNIT_C_DEGREE = "C";
    /**
     * OpenWeatherAPIRequest compares the stored unit against this value to request imperial.
     */
    public static final String KEY_WEATHER_UNIT_F_DEGREE = "F";

    private Constants() {
    }
}
