/*
 * A mutable snapshot that pairs a parsed OpenWeatherModel with a city, a sub-location and a time
 * value, all filled through setters. It carries no Gson annotations. Being Serializable, it can be
 * written whole only if every nested model type is Serializable too. time reads 0 until setTime is
 * called.
 */
package com.android.launcher3.weatherapp.modelcustom;

import java.io.Serializable;

public class LastWeatherData implements Serializable {
    private OpenWeatherModel openWeatherModel;
    private String city;
    private String subLocation;
    private long time;

    public OpenWeatherModel getOpenWeatherModel() {
        return openWeatherModel;
    }

    public String getSubLocation() {
        return subLocation;
    }

    public String getCity() {
        return city;
    }

    public long getTime() {
        return time;
    }

    public void setOpenWeatherModel(OpenWeatherModel openWeatherModel) {
        this.openWeatherModel = openWeatherModel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSubLocation(String subLocation) {
        this.subLocation = subLocation;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
