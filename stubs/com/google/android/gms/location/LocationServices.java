/* Stand-in for Google Play services location (play-services-base/-location/-tasks), which
 * cannot be had here: only the members the app calls, answering from android.location.LocationManager. */
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<?> API = new Api<>();
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
