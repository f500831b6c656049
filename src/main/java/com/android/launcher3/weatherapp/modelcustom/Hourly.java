package com.android.launcher3.weatherapp.modelcustom;

import c9.a_2;
import c9.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * One hour's entry: the fields of Current without sunrise, sunset, wind gust, rain and snow. All
 * are boxed, so getters return null for values never set.
 */
public class Hourly implements Serializable {
    @a_2
    @c_2("dt")
    private Integer hour;
    @a_2
    @c_2("temp")
    private Float temp;
    @a_2
    @c_2("feels_like")
    private Float feelsLike;
    @a_2
    @c_2("pressure")
    private Integer pressure;
    @a_2
    @c_2("humidity")
    private Integer humidity;
    @a_2
    @c_2("clouds")
    private Integer clouds;
    @a_2
    @c_2("visibility")
    private Integer visibility;
    @a_2
    @c_2("wind_speed")
    private Float windSpeed;
    @a_2
    @c_2("wind_deg")
    private Integer windDeg;
    @a_2
    @c_2("uvi")
    private Float uvi;
    /**
     * Null, not an empty list, when never assigned.
     */
    @a_2
    @c_2("weather")
    private List<Weather> weather = null;

    public Integer getHour() {
        return hour;
    }

    public Float getTemp() {
        return temp;
    }

    public Float getFeelsLike() {
        return feelsLike;
    }

    public Integer getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public Integer getClouds() {
        return clouds;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public Float getWindSpeed() {
        return windSpeed;
    }

    public Integer getWindDeg() {
        return windDeg;
    }

    public Float getUvi() {
        return uvi;
    }

    public List<Weather> getWeather() {
        return weather;
    }


}
