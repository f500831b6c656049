/* Stand-in for Google Play services location (play-services-base/-location/-tasks), which
 * cannot be had here: only the members the app calls, answering from android.location.LocationManager. */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Defaults here are high accuracy and a one-hour fastest interval; Play services starts at
     * balanced power and ten minutes.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval = 60 * 60 * 1000;
    private long fastestInterval = interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
