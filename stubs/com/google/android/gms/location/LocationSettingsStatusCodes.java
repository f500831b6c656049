/* Stand-in for Google Play services location (play-services-base/-location/-tasks), which
 * cannot be had here: only the members the app calls, answering from android.location.LocationManager. */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
