/* Stand-in for Google Play services location (play-services-base/-location/-tasks), which
 * cannot be had here: only the members the app calls, answering from android.location.LocationManager. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result known at once, handed to the callback on the main thread. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
