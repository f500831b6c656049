/*
 * Builds the One Call query string once, in the constructor, from the base URL, coordinates, unit
 * and key. Volley sends it without caching. The UTF-8 body is parsed into an OpenWeatherModel, and
 * a parse failure reaches the listener as a null success.
 */
package com.android.launcher3.weatherapp.api;

import android.net.Uri;

import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * GET of the One Call forecast for lat, lon in the stored unit (C asks for metric, F for
 * imperial). The body is parsed into an OpenWeatherModel; a body that does not parse gives null.
 */
public class OpenWeatherAPIRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    public OpenWeatherAPIRequest(Response.Listener<T> listener, Response.ErrorListener errorListener,
                                 String unit, Double lat, Double lon, String url, String apiKey) {
        // Only "F" picks imperial, and any other unit, null included, picks metric. For lat 48.85
        // and lon 2.35 with "C" the query is
        // ?lat=48.85&lon=2.35&exclude=minutely,alerts&units=metric&appid= plus the URI-encoded
        // key.
        super(Method.GET, url + "?lat=" + lat + "&lon=" + lon + "&exclude=minutely,alerts&units="
                + (Constants.KEY_WEATHER_UNIT_F_DEGREE.equals(unit) ? "imperial" : "metric")
                + "&appid=" + Uri.encode(apiKey), errorListener);
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T model;
        try {
            // T must be OpenWeatherModel or a supertype for the unchecked cast to hold when the
            // listener reads it.
            model = (T) new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), OpenWeatherModel.class);
        } catch (RuntimeException e) {
            // A malformed body ends up here and is delivered to the success listener as null.
            model = null;
        }
        return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
