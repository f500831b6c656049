/*
 * Root of a deserialized weather response. Gson binds lat, lon and timezone directly, and builds
 * Current, the Hourly list and the Daily list from the same-named keys. Each of those in turn
 * holds Weather lists. The class exposes only getters, so its contents reflect the JSON as parsed.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OpenWeatherModel implements Serializable {
    @Expose
    @SerializedName("lat")
    private Float lat;
    @Expose
    @SerializedName("lon")
    private Float lon;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("current")
    private Current current;
    /**
     * The hourly and daily lists stay null, not empty, when their arrays are absent.
     */
    @Expose
    @SerializedName("hourly")
    private List<Hourly> hourly = null;
    @Expose
    @SerializedName("daily")
    private List<Daily> daily = null;

    public Float getLat() {
        return lat;
    }

    public Float getLon() {
        return lon;
    }

    public String getTimezone() {
        return timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }


}
