/*
 * Holds one day's temperatures as Gson fills them from the forecast JSON. Boxed Floats stay null
 * when a key is absent, so readers such as the row adapter must expect null.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day's temperatures.
 */
public class DailyTemp implements Serializable {
    @Expose
    @SerializedName("day")
    private Float day;
    @Expose
    @SerializedName("min")
    private Float min;
    @Expose
    @SerializedName("max")
    private Float max;
    @Expose
    @SerializedName("night")
    private Float night;
    @Expose
    @SerializedName("eve")
    private Float eve;
    @Expose
    @SerializedName("morn")
    private Float morn;

    public Float getDay() {
        return day;
    }

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }

    public Float getNight() {
        return night;
    }

    public Float getEve() {
        return eve;
    }

    public Float getMorn() {
        return morn;
    }
}
