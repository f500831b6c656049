/*
 * Holds the "current" block of a weather response, which Gson fills by matching each JSON key in
 * @SerializedName to a field. The class has only getters, so its values come from deserialization,
 * either Gson or Java serialization. Any key missing from the JSON leaves its field null. Callers
 * must null-check the boxed numbers before unboxing them, and must null-check the nested rain and
 * snow objects. The weather list and the Rain/Snow inner types are the only nested data.
 */
package com.android.launcher3.weatherapp.modelcustom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Current implements Serializable {
    @Expose
    @SerializedName("dt")
    private Integer time;
    @Expose
    @SerializedName("sunrise")
    private Long sunrise;
    @Expose
    @SerializedName("sunset")
    private Long sunset;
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
    @SerializedName("uvi")
    private Float uvi;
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
    @SerializedName("wind_gust")
    private Float windGust;

    /**
     * Stays null, not empty, when the response has no "weather" array, so check it before
     * iterating or indexing.
     */
    @Expose
    @SerializedName("weather")
    private List<Weather> weather = null;

    /**
     * Rain and snow are null whenever the response omits that object, which is common when there
     * is no precipitation.
     */
    @Expose
    @SerializedName("rain")
    private Rain rain;
    @Expose
    @SerializedName("snow")
    private Snow snow;

    public Integer getTime() {
        return time;
    }

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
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

    public Float getUvi() {
        return uvi;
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

    public Float getWindGust() {
        return windGust;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Rain getRain() {
        return rain;
    }

    public Snow getSnow() {
        return snow;
    }

    /**
     * Maps the nested "snow" object, reading only its "1h" key into snow1h.
     */
    public class Snow implements Serializable{
        @Expose
        @SerializedName("1h")
        private Float snow1h = 0.0f;

        public Float getSnow1h() {
            return snow1h;
        }
    }

    /**
     * Same shape as Snow, reading "1h" from the nested "rain" object.
     */
    public class Rain implements Serializable{
        @Expose
        @SerializedName("1h")
        private Float rain1h = 0.0f;

        public Float getRain1h() {
            return rain1h;
        }
    }
}
