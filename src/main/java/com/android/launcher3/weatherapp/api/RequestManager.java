/*
 * Keeps one started Volley queue per application context, with a disk cache under the app cache
 * directory. The requests of this package read the stored context through getContext.
 */
package com.android.launcher3.weatherapp.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue, on the application context.
 */
public class RequestManager {
    private static RequestManager instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        this.context = context;
        // The disk cache lives in a "volley" subfolder of the cache directory; the requests shown
        // turn caching off.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Starts the dispatcher threads; requests added before this would not be processed.
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the singleton, and the old queue is left
        // running.
        if (instance == null || instance.context != app) {
            instance = new RequestManager(app);
        }
        return instance;
    }

    /**
     * Throws NullPointerException if getInstance has never been called.
     */
    static synchronized Context getContext() {
        return instance.context;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
