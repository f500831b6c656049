package com.android.launcher3.weatherapp.modelcustom;

import c9.a_2;
import c9.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Current conditions. Every field is a boxed type, so each getter returns null when the value was
 * never set. Callers must check before unboxing.
 */
public class Current implements Serializable {
    @a_2
    @c_2("dt")
    private Integer time;
    @a_2
    @c_2("sunrise")
    private Long sunrise;
    @a_2
    @c_2("sunset")
    private Long sunset;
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
    @c_2("uvi")
    private Float uvi;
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
    @c_2("wind_gust")
    private Float windGust;

    @a_2
    @c_2("weather")
    private List<Weather> weather = null;

    @a_2
    @c_2("rain")
    private Rain rain;
    @a_2
    @c_2("snow")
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
     * Inner, not static, so each Snow holds its enclosing Current. Serializing a Snow also
     * serializes that Current. Rain below works the same way.
     */
    public class Snow implements Serializable{
        @a_2
        @c_2("1h")
        private Float snow1h = 0.0f;

        public Float getSnow1h() {
            return snow1h;
        }
    }

    public class Rain implements Serializable{
        @a_2
        @c_2("1h")
        private Float rain1h = 0.0f;

        public Float getRain1h() {
            return rain1h;
        }
    }
}
