/*
 * Maps an OpenWeather icon code to a drawable resource id. Only clear (01) and few clouds (02)
 * have separate day and night drawables; the other known groups share one drawable for "d" and
 * "n".
 */
package com.android.launcher3.weatherapp;

import android.content.Context;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * The drawable for an OpenWeather icon code (01d to 50n); the cloudy icon for any other code.
 */
public class WeatherYahooIconProvider {

    /**
     * The context is not kept or used.
     */
    public WeatherYahooIconProvider(Context context) {
    }

    /**
     * Returns a resource id: null and any unmatched code, such as "03d" or "04n", give ic_cloudy.
     */
    public int getIcon(String iconCode) {
        if (iconCode == null) {
            return R.drawable.ic_cloudy;
        }
        switch (iconCode) {
            case "01d":
                return R.drawable.ic_weather_clear_day;
            case "01n":
                return R.drawable.ic_weather_clear_night;
            case "02d":
                return R.drawable.ic_weather_few_clouds_day;
            case "02n":
                return R.drawable.ic_weather_few_clouds_night;
            case "09d":
            case "09n":
            // Groups 09 and 10 both map to the one rain drawable.
            case "10d":
            case "10n":
                return R.drawable.ic_weather_rain;
            case "11d":
            case "11n":
                return R.drawable.ic_weather_thunderstorm;
            case "13d":
            case "13n":
                return R.drawable.ic_weather_snow;
            case "50d":
            case "50n":
                return R.drawable.ic_weather_mist;
            default:
                return R.drawable.ic_cloudy;
        }
    }
}
