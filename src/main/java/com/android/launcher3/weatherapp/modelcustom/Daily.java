/*
 * One entry of the "daily" array. Gson fills it with the "dt" value, a nested DailyTemp object and
 * a weather list. Any of these is null when its key is absent.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Daily implements Serializable{
    @Expose
    @SerializedName("dt")
    private Integer day;
    @Expose
    @SerializedName("temp")
    private DailyTemp dailyTemp;
    @Expose
    @SerializedName("weather")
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
