package com.android.launcher3.weatherapp.modelcustom;

import c9.a_2;
import c9.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level forecast: coordinates, timezone, current conditions, and hourly and daily lists.
 */
public class OpenWeatherModel implements Serializable {
    @a_2
    @c_2("lat")
    private Float lat;
    @a_2
    @c_2("lon")
    private Float lon;
    @a_2
    @c_2("timezone")
    private String timezone;
    @a_2
    @c_2("current")
    private Current current;
    /**
     * Both lists stay null, not empty, until assigned. Check before iterating.
     */
    @a_2
    @c_2("hourly")
    private List<Hourly> hourly = null;
    @a_2
    @c_2("daily")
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
