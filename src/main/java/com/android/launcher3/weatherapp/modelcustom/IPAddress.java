package com.android.launcher3.weatherapp.modelcustom;

import c9.a_2;
import c9.c_2;

import java.io.Serializable;

/**
 * Location lookup result. lat and lon are Double here but Float in OpenWeatherModel, so copying
 * them across loses precision.
 */
public class IPAddress implements Serializable {
    @a_2
    @c_2("status")
    private String status;
    @a_2
    @c_2("country")
    private String country;
    @a_2
    @c_2("countryCode")
    private String countryCode;
    @a_2
    @c_2("region")
    private String region;
    @a_2
    @c_2("regionName")
    private String regionName;
    @a_2
    @c_2("city")
    private String city;
    @a_2
    @c_2("lat")
    private Double lat;
    @a_2
    @c_2("lon")
    private Double lon;
    @a_2
    @c_2("timezone")
    private String timezone;
    @a_2
    @c_2("query")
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
     * Strings are wrapped in single quotes, numbers are not. A null field prints as the word null,
     * e.g. city='null' or lat=null.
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
