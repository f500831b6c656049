/*
 * Receives a location lookup response through Gson, with each field bound to the JSON key of the
 * same name. It yields status text, country and region names and codes, city, coordinates, time
 * zone and the queried value. Nothing is validated, so a failed lookup can leave every field but
 * status null. Callers should check status and null-check lat and lon before use. toString prints
 * all ten fields for logging.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IPAddress implements Serializable {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("region")
    private String region;
    @Expose
    @SerializedName("regionName")
    private String regionName;
    @Expose
    @SerializedName("city")
    private String city;
    /**
     * Coordinates are Double here, while OpenWeatherModel stores Float, so passing them across
     * narrows their precision.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lon")
    private Double lon;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("query")
    private String query;

    public String getStatus() {
        return status;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCity() {
        return city;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getQuery() {
        return query;
    }

    /**
     * A null field prints as the text null, inside quotes for strings. For example, an absent city
     * gives city='null', and an absent lat gives lat=null.
     */
    @Override
    public String toString() {
        return "IPAddress{" +
                "status='" + status + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", region='" + region + '\'' +
                ", regionName='" + regionName + '\'' +
                ", city='" + city + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", timezone='" + timezone + '\'' +
                ", query='" + query + '\'' +
                '}';
    }
}
