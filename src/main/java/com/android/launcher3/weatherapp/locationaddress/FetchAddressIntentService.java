/*
 * Runs on the IntentService worker thread and reverse-geocodes the location extra to at most one
 * address. It replies through the ResultReceiver extra with that address, or null, plus the
 * latitude and longitude. A missing receiver or location ends the work with no reply.
 */
package com.android.launcher3.weatherapp.locationaddress;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns the location of the intent into an address and sends it, with the coordinates, to the
 * intent's receiver; the address is null when none is found.
 */
public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressService";

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER");
        Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");
        // The caller gets no result at all in this case, so it must not wait for one.
        if (receiver == null || location == null) {
            Log.e(TAG, "No location data provided");
            return;
        }
        Address address = null;
        try {
            // Asks for a single result, so only the best match is ever sent.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Geocoder failed", e);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", address);
        bundle.putDouble(Constants.LATITUDE, location.getLatitude());
        bundle.putDouble(Constants.LONGITUDE, location.getLongitude());
        // The result code is always 0, so the receiver tells success from failure only by a null
        // address.
        receiver.send(0, bundle);
    }
}
