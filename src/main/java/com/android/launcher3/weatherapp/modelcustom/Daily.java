package com.android.launcher3.weatherapp.modelcustom;

import c9.a_2;
import c9.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * One day's entry. day, dailyTemp and weather are null until set, and weather never defaults to an
 * empty list.
 */
public class Daily implements Serializable{
    @a_2
    @c_2("dt")
    private Integer day;
    @a_2
    @c_2("temp")
    private DailyTemp dailyTemp;
    @a_2
    @c_2("weather")
    private List<Weather> weather = null;

    public Integer getDay() {
        return day;
    }

    public DailyTemp getDailyTemp() {
        return dailyTemp;
    }

    public List<Weather> getWeather() {
        return weather;
    }


}
