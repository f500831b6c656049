/* Stand-in for Google Play services location (play-services-base/-location/-tasks), which
 * cannot be had here: only the members the app calls, answering from android.location.LocationManager. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
