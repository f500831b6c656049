/*
 * One entry of the "hourly" array, filled by Gson from the keys named in each @SerializedName. It
 * carries the same measurements as Current, minus sunrise, sunset, gusts and precipitation. Only
 * getters exist, and any absent key leaves its field null. Unboxing a null Integer or Float getter
 * result throws NullPointerException.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Hourly implements Serializable {
    /**
     * The hour value is read from "dt", the same key Current reads into time.
     */
    @Expose
    @SerializedName("dt")
    private Integer hour;
    @Expose
    @SerializedName("temp")
    private Float temp;
    @Expose
    @SerializedName("feels_like")
    private Float feelsLike;
    @Expose
    @SerializedName("pressure")
    private Integer pressure;
    @Expose
    @SerializedName("humidity")
    private Integer humidity;
    @Expose
    @SerializedName("clouds")
    private Integer clouds;
    @Expose
    @SerializedName("visibility")
    private Integer visibility;
    @Expose
    @SerializedName("wind_speed")
    private Float windSpeed;
    @Expose
    @SerializedName("wind_deg")
    private Integer windDeg;
    @Expose
    @SerializedName("uvi")
    private Float uvi;
    /**
     * Null rather than empty when "weather" is missing from this entry.
     */
    @Expose
    @SerializedName("weather")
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
