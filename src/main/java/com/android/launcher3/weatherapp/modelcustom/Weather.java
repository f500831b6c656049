/*
 * Holds one forecast condition from the JSON. Its icon code selects the drawable in
 * WeatherYahooIconProvider, and only the first condition of a list is used.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One weather condition: its id, group, description and icon code.
 */
public class Weather implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("main")
    private String main;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * The icon code, such as "01d", is matched verbatim, so any other casing gives the cloudy
     * icon.
     */
    @Expose
    @SerializedName("icon")
    private String icon;

    public Integer getId() {
        return id;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
