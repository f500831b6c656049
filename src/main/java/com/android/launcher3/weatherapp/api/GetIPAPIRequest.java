/*
 * Issues an uncached GET whose URL is read from the stored preferences each time Volley asks for
 * it. The body is decoded as UTF-8 JSON into an IPAddress, and a parse failure is delivered as a
 * null success rather than an error.
 */
package com.android.launcher3.weatherapp.api;

import app.font.LauncherUtils;

import com.android.launcher3.weatherapp.modelcustom.IPAddress;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * GET of the caller's place from the IP-geolocation service, parsed into an IPAddress; a body
 * that does not parse gives null. The URL is the stored setting, read when the queue sends it.
 */
public class GetIPAPIRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    public GetIPAPIRequest(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The URL given here is null because getUrl is overridden to read the preference.
        super(Method.GET, null, errorListener);
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    public String getUrl() {
        // Needs RequestManager.getInstance to have run first, since getContext reads the singleton
        // without a null check.
        return LauncherUtils.getPreferences(RequestManager.getContext()).getIpApiUrl();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T address;
        try {
            // The unchecked cast means T must be IPAddress or a supertype, or the listener fails
            // when it uses the value.
            address = (T) new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), IPAddress.class);
        } catch (RuntimeException e) {
            // A JSON parse failure is swallowed, so the listener, not the error listener, gets
            // null and must check it.
            address = null;
        }
        return Response.success(address, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
