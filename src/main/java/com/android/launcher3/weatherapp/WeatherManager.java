/*
 * Fetches weather for the device's location and hands it to a listener and to two home-screen
 * widget providers. checkGPS is the entry point: it first tries cached weather, then gets a
 * location either from the fused provider's last fix or, after a settings check, from periodic
 * updates. Each location is reverse-geocoded, either by handleIntent in a BackgroundTask or by
 * FetchAddressIntentService, and the result reaches AddressResultReceiver. The receiver calls
 * loadWeather with the address, or with an IP lookup when no address was found. Responses are
 * saved as JSON in preferences, and failures retry with other keys before falling back to that
 * cached copy.
 */
package com.android.launcher3.weatherapp;

import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.weatherapp.api.GetIPAPIRequest;
import com.android.launcher3.weatherapp.api.OpenWeatherAPIRequest;
import com.android.launcher3.weatherapp.api.RequestManager;
import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.locationaddress.FetchAddressIntentService;
import com.android.launcher3.weatherapp.modelcustom.IPAddress;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.android.launcher3.widget.WeatherWidget2x2Provider;
import com.android.launcher3.widget.WeatherWidget4x2Provider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.gson.Gson;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.task.BackgroundTask;

/**
 * Acts as connection callback only for the GoogleApiClient built in settingRequest; onConnected
 * registers location updates once that client connects.
 */
public class WeatherManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private static final String TAG = "WeatherManager";
    /**
     * May be null; every call site checks it before delivering data.
     */
    private final IWeatherRequest mListener;
    /**
     * Holds the Activity passed to the constructor, which is why the casts to Activity in
     * settingRequest and getAddress hold.
     */
    private final Context mContext;
    private final FusedLocationProviderClient mFusedLocationClient;
    private final LocationManager mLocationManager;

    /**
     * Written by getAddress and mLocationCallback just before startIntentService, which reads it
     * as the location to geocode.
     */
    private Location mLastLocation;
    /**
     * Rebuilt by both settingRequest and onConnected with the same priority and intervals.
     */
    private LocationRequest locationRequest;

    private AddressResultReceiver mResultReceiver;
    private GoogleApiClient googleApiClient;
    /**
     * When true, isShowLastWeather accepts cached weather of any age, and a successful settings
     * check skips the immediate getAddress call.
     */
    private boolean mFromWidget;

    /**
     * Each of these values is passed through LauncherUtils.reveal at the point of use; getApiKey
     * picks among three of them, and the pro value is kept for the final retry.
     */
    private static final String API_PRO_KEY = "ecKlTGO0yDjVoRir1uSu+B0Ck5GEPikNh8DtFtcB+zhQJES8AGICZui12IB2sbgo";
    private static final String API_OS16_KEY = "ythzGiM4jM956JBgL02nIkiM22JvZbBYNlx+ISyZIiqt4fcL9BKwsJJZvN5hWyfQ";
    private static final String API_TL_KEY = "axw44c2Fs+BCA0QEio7VJSF3/UcUVc6D2DonlUFWjvZJC6cbkT/aPw/L+zbb6BFQ";
    private static final String API_MY_KEY = "gRXdm6ZFbTPZR3cG2/ZoNsVvqtkJa+6kPGCjpcQ47WcmvX8B94SyqWH/k0f/rD8l";

    /**
     * Read from preferences once in the constructor, so a later change to the stored URL needs a
     * new manager.
     */
    private final String BASE_URL;
    /**
     * Static, so it is shared by every WeatherManager instance; AddressResultReceiver resets it to
     * 0 before each new weather fetch, and loadWeather resets it after giving up.
     */
    private static int retryCount;


    /**
     * Builds the address receiver on the main looper, so geocoding results are handled on the main
     * thread whatever thread posts them.
     */
    public WeatherManager(Activity context, boolean fromWidget, IWeatherRequest iWeatherRequest) {
        mContext = context;
        mListener = iWeatherRequest;
        mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mResultReceiver = new AddressResultReceiver(new Handler(Looper.getMainLooper()));
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        mFromWidget = fromWidget;
        BASE_URL = LauncherUtils.getPreferences(context).getWeatherApiUrl();
    }

    /**
     * Packs the address, which may be null, and the coordinates under the keys
     * AddressResultReceiver reads; resultCode does not affect the bundle.
     */
    private Bundle buildResultBundle(int resultCode, Address addressOutput, Double lat, Double lon) {
        Bundle bundle = new Bundle();
        String key = "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";

        bundle.putParcelable(key, addressOutput);
        bundle.putDouble(Constants.LATITUDE, lat);
        bundle.putDouble(Constants.LONGITUDE, lon);
        return bundle;
    }

    /**
     * Fallback used when geocoding found no address: asks an IP lookup service for a city and
     * coordinates.
     */
    private void getIpAddress(final Double lat, final Double lon) {
        GetIPAPIRequest<IPAddress> ipAddressRequest = new GetIPAPIRequest<>(
                responseIpAddress -> {
                    // A null response, an unexpected type or a request error all fall back to the
                    // device coordinates with no address, so loadWeather labels the place with the
                    // model's timezone.
                    if (responseIpAddress == null) {
                        loadWeather(null, lat, lon, BASE_URL, LauncherUtils.reveal(API_MY_KEY));
                    } else if (responseIpAddress instanceof IPAddress) {
                        IPAddress ipAddress = (IPAddress) responseIpAddress;
                        Log.d(TAG, "Ip Address = " + ipAddress);
                        // Only the admin area is set, so loadWeather uses the IP city as both city
                        // and sub-location.
                        Address address = new Address(Locale.getDefault());
                        address.setAdminArea(ipAddress.getCity());
                        loadWeather(address, ipAddress.getLat(), ipAddress.getLon(), BASE_URL, LauncherUtils.reveal(API_MY_KEY));
                    } else {
                        loadWeather(null, lat, lon, BASE_URL, LauncherUtils.reveal(API_MY_KEY));
                    }
                },
                error ->
                        loadWeather(null, lat, lon, BASE_URL, LauncherUtils.reveal(API_MY_KEY)));
        RequestManager.getInstance(mContext).addToRequestQueue(ipAddressRequest);
    }

    /**
     * Reverse-geocodes the location carried in the intent, doing in-process what the address
     * service does.
     */
    private Bundle handleIntent(Intent intent) {
        String errorMessage = "";
        Location location = intent.getParcelableExtra(
                "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");
        Geocoder geocoder =
                new Geocoder(mContext, Locale.getDefault());
        List<Address> addresses = null;
        if (location == null) {
            errorMessage = mContext.getResources().getString(R.string.no_location_data_provided);
            Log.e(TAG, errorMessage);
            // Returning null makes onPostExecute send nothing, so the chain stops here with no
            // listener callback.
            return null;
        }
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
        } catch (IOException ioException) {
            errorMessage = mContext.getResources().getString(R.string.service_not_available);
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = mContext.getResources().getString(R.string.invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                            "Latitude = " + location.getLatitude() +
                            ", Longitude = " + location.getLongitude(),
                    illegalArgumentException);
        }
        // Geocoder failures are logged but not returned: the bundle is still built with a null
        // address and the real coordinates, so the receiver falls back to the IP lookup.
        Address address = null;
        if (addresses == null || addresses.size() == 0) {
            // Keeps the more specific message from a caught exception instead of overwriting it
            // with the generic "no address" text.
            if (errorMessage.isEmpty()) {
                errorMessage = mContext.getResources().getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }
        } else {
            address = addresses.get(0);
            Log.i(TAG, "Address Found: " + address.toString());
            Log.i(TAG, "Latitude = " + location.getLatitude() + " - Longitude = " + location.getLongitude());
        }
        return buildResultBundle(0, address, location.getLatitude(), location.getLongitude());
    }

    /**
     * Returns true when cached weather was delivered, which tells callers to skip a fresh fetch.
     */
    private boolean isShowLastWeather() {
        LastWeatherData lastWeatherData;
        try {
            String json = LauncherUtils.getPreferences(mContext).getLastWeatherJson();
            lastWeatherData = new Gson().fromJson(json, LastWeatherData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (mFromWidget && lastWeatherData != null) {
            Log.i(TAG, "Show Last Weather");
            if (mListener != null) {
                mListener.onResponseWeatherData(lastWeatherData);
            }
            updateWeatherWidget(lastWeatherData);
            return true;
        } else if (lastWeatherData != null && (System.currentTimeMillis() - lastWeatherData.getTime() < 10800000)) {
            Log.i(TAG, "Show Last Weather");
            if (mListener != null) {
                mListener.onResponseWeatherData(lastWeatherData);
            }
            updateWeatherWidget(lastWeatherData);
            return true;
        }
        return false;
    }

    /**
     * Queues one weather request; the success and error handlers may queue another request with a
     * different key, forming the retry chain counted by retryCount.
     */
    private void loadWeather(final Address address, final Double lat, final Double lon, String url,
                             final String key) {
        Log.d(TAG, "loadWeather");
        OpenWeatherAPIRequest<OpenWeatherModel> openWeatherAPIRequest = new OpenWeatherAPIRequest<>(
                response -> {
                    try {
                        if (response == null) {
                            // A null or unexpected response ends the chain at once without
                            // retrying: the counter is reset and the cached copy is shown.
                            retryCount = 0;
                            showLastWeather();
                        } else if (response instanceof OpenWeatherModel) {
                            OpenWeatherModel model = (OpenWeatherModel) response;
                            LastWeatherData lastWeatherData = new LastWeatherData();
                            lastWeatherData.setOpenWeatherModel(model);
                            // The timestamp stored here is what isShowLastWeather compares against
                            // its three-hour window.
                            lastWeatherData.setTime(System.currentTimeMillis());


                            // Preference order: thoroughfare and sub-admin area joined as
                            // "Thoroughfare - SubAdminArea", then either one alone, else the admin
                            // area set just above.
                            String subLocation;
                            if (address != null) {
                                lastWeatherData.setCity(address.getAdminArea());
                                subLocation = address.getAdminArea();

                                if (!TextUtils.isEmpty(address.getThoroughfare())
                                        && !TextUtils.isEmpty(address.getSubAdminArea())) {
                                    subLocation = address.getThoroughfare() + " - " + address.getSubAdminArea();
                                } else if (!TextUtils.isEmpty(address.getSubAdminArea())) {
                                    subLocation = address.getSubAdminArea();
                                } else if ((!TextUtils.isEmpty(address.getThoroughfare()))) {
                                    subLocation = address.getThoroughfare();
                                }
                            } else {
                                lastWeatherData.setCity(model.getTimezone());
                                subLocation = model.getTimezone();
                            }
                            lastWeatherData.setSubLocation(subLocation);
                            String json = new Gson().toJson(lastWeatherData);
                            // Saved before notifying, so the cache is current when the listener or
                            // widgets read it.
                            LauncherUtils.getPreferences(mContext).saveLastWeather(json);


                            Log.d(TAG, "onResponse: update WeatherData");

                            if (mListener != null) {
                                mListener.onResponseWeatherData(lastWeatherData);
                            }
                            updateWeatherWidget(lastWeatherData);
                        } else {
                            retryCount = 0;
                            showLastWeather();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "No Weather Data: " + e.getMessage());
                        // Retry with another key; the last attempt uses the host without "api." and the pro key
                        if (retryCount < 7) {
                            // Starting from retryCount 0, six retries use getApiKey, the seventh
                            // uses the pro key, and the next failure, with the counter at 7, shows
                            // the cached weather.
                            String newURL = url;
                            String newAPIKey = key;
                            if (retryCount == 6) {
                                newURL = BASE_URL.replace("api.", "");
                                newAPIKey = LauncherUtils.reveal(API_PRO_KEY);
                            } else {
                                newAPIKey = getApiKey();
                            }
                            loadWeather(address, lat, lon,
                                    newURL, newAPIKey);
                            // Incremented after the new request is queued; the request runs
                            // asynchronously, so its handler sees the updated value.
                            retryCount++;
                        } else {
                            retryCount = 0;
                            showLastWeather();
                        }
                    }

                },
                error -> {
                    // Network errors follow the same schedule as parse failures above: random keys
                    // for the first six retries, then the pro key on the altered host.
                    Log.e(TAG, error.toString());
                    if (retryCount < 7) {
                        if (retryCount == 6) {
                            // replace removes every "api." in the URL, not just the leading one.
                            String newURL = BASE_URL.replace("api.", "");
                            loadWeather(address, lat, lon,
                                    newURL, LauncherUtils.reveal(API_PRO_KEY));
                        } else {
                            loadWeather(address, lat, lon,
                                    url, getApiKey());
                        }
                        retryCount++;
                    } else {
                        retryCount = 0;
                        showLastWeather();
                    }
                }
                , LauncherUtils.getPreferences(mContext).getWeatherUnit(), lat, lon,
                url,
                key
        );
        RequestManager.getInstance(mContext).addToRequestQueue(openWeatherAPIRequest);
    }

    /**
     * nextInt(4) yields 0 to 3; 0 and 1 pick their own keys and both 2 and 3 fall through to the
     * last branch, so that key is chosen about half the time.
     */
    private String getApiKey() {
        String key;
        int random = new Random().nextInt(4);
        if (random == 0) {
            key = LauncherUtils.reveal(API_OS16_KEY);
            Log.d(TAG, "apiKey = API_OS16_KEY");
        } else if (random == 1) {
            key = LauncherUtils.reveal(API_TL_KEY);
            Log.d(TAG, "apiKey = API_TL_KEY");
        } else {
            key = LauncherUtils.reveal(API_MY_KEY);
            Log.d(TAG, "apiKey = API_LT_KEY");
        }
        return key;
    }

    private void settingRequest() {
        // One client for this manager: it is built and connected on the first check only, so
        // onConnected asks for updates once.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();
        }
        // The preference holds hours as a string; "2" gives 2 × 3,600,000 = 7,200,000 ms, and an
        // unparsable value falls back to one hour.
        long refreshInterval;
        try {
            int refresh = Integer.parseInt(LauncherUtils.getPreferences(mContext).getRefreshInterval());
            refreshInterval = 1000 * 60 * 60 * refresh;
        } catch (Exception e) {
            refreshInterval = 1000 * 60 * 60; //1H
        }

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(refreshInterval);
        // Fused updates may still arrive as often as every 5 seconds if another client asks for
        // them, whatever the interval above.
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Requests that the settings dialog be offered without the "never" choice.
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                Log.d(TAG, "Result status = " + status);
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Without location permission or readiness the check ends here and no
                        // location is requested.
                        if (!LauncherUtils.isLocationReady(mContext))
                            return;
                        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback,
                                Looper.myLooper());
                        // Widget-driven runs rely on the update callback alone; others also fetch
                        // the last known location immediately.
                        if (!mFromWidget)
                            getAddress();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult((Activity) mContext, 16);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Unlike isShowLastWeather, ignores the cache age; when nothing is cached, the listener gets
     * null and the widgets are left unchanged.
     */
    private void showLastWeather() {
        try {
            String json = LauncherUtils.getPreferences(mContext).getLastWeatherJson();
            LastWeatherData lastWeatherData = new Gson().fromJson(json, LastWeatherData.class);
            if (lastWeatherData != null) {
                Log.i(TAG, "Show Last Weather");
                if (mListener != null) {
                    mListener.onResponseWeatherData(lastWeatherData);
                }
                updateWeatherWidget(lastWeatherData);
            } else {
                if (mListener != null) {
                    mListener.onResponseWeatherData(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The location to geocode is passed as an intent extra, so mLastLocation must be set before
     * this runs.
     */
    private void startIntentService() {
        Intent intent = new Intent(mContext, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastLocation);
        // One path runs handleIntent through BackgroundTask and feeds the bundle straight to the
        // receiver; the other starts the address service with the receiver attached.
        if (LauncherUtils.useAsyncTask) {
            new BackgroundTask<Intent, Bundle>() {

                @Override
                public Bundle doInBackground(Intent... intent) {
                    return handleIntent(intent[0]);
                }

                @Override
                public void onPostExecute(Bundle result) {
                    // A null bundle means no location was in the intent, so nothing is sent and no
                    // weather load follows.
                    if (result != null && mResultReceiver != null)
                        mResultReceiver.send(0, result);
                }
            }.execute(intent);
        } else {
            mContext.startService(intent);
        }
    }

    /**
     * Sends the same payload to both widget providers as explicit broadcasts; city falls back to
     * the sub-location when empty.
     */
    private void updateWeatherWidget(LastWeatherData lastWeatherData) {
        Intent weatherData = new Intent(mContext, WeatherWidget2x2Provider.class);
        weatherData.setAction("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION");

        Bundle extras = new Bundle();
        extras.putSerializable("data", lastWeatherData.getOpenWeatherModel());
        String city = !TextUtils.isEmpty(lastWeatherData.getCity()) ? lastWeatherData.getCity() : lastWeatherData.getSubLocation();
        extras.putString("city", city);
        weatherData.putExtra("WEATHER_DATA", extras);
        mContext.sendBroadcast(weatherData);

        weatherData = new Intent(mContext, WeatherWidget4x2Provider.class);
        weatherData.setAction("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION");

        extras = new Bundle();
        extras.putSerializable("data", lastWeatherData.getOpenWeatherModel());
        city = !TextUtils.isEmpty(lastWeatherData.getCity()) ? lastWeatherData.getCity() : lastWeatherData.getSubLocation();
        extras.putString("city", city);
        weatherData.putExtra("WEATHER_DATA", extras);

        mContext.sendBroadcast(weatherData);
    }

    /**
     * Cached weather wins first; otherwise GPS being on goes straight to the last known fix, and
     * GPS being off goes through the settings check and periodic updates.
     */
    public void checkGPS() {
        Log.d(TAG, "CheckGPS");
        if (!isShowLastWeather()) {
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                getAddress();
            } else {
                settingRequest();
            }
        }
    }

    /**
     * Requires mContext to be an Activity: both listeners are tied to its lifecycle.
     */
    @SuppressLint("MissingPermission")
    public void getAddress() {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener((Activity) mContext, location -> {
                    // With no last fix nothing else happens here; weather then depends on later
                    // location updates, if any were requested.
                    if (location == null) {
                        Log.d(TAG, "onSuccess: null");
                        return;
                    }
                    mLastLocation = location;
                    startIntentService();
                })
                .addOnFailureListener((Activity) mContext, new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "getLastLocation: onFailure", e);
                    }
                });

    }

    /**
     * Each update starts a new geocode and, through the receiver, a weather fetch unless the cache
     * is still fresh.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            mLastLocation = locationResult.getLastLocation();
            startIntentService();
        }
    };

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle bundle) {
        // Same interval rules as settingRequest: hours from preferences, one hour when unparsable.
        long refreshInterval;
        try {
            int refresh = Integer.parseInt(LauncherUtils.getPreferences(mContext).getRefreshInterval());
            refreshInterval = 1000 * 60 * 60 * refresh;
        } catch (Exception e) {
            refreshInterval = 1000 * 60 * 60; //1H
        }
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(refreshInterval);
        locationRequest.setFastestInterval(5 * 1000);
        // Skipped when location is not ready, so connecting alone does not request updates.
        if (!LauncherUtils.isLocationReady(mContext))
            return;
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback,
                Looper.myLooper());
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Last step of the location chain: turns a geocoding result into a weather request.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            Address addressOutput = resultData.getParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");

            // Bundle.getDouble returns 0.0 for a missing key, so a bundle without coordinates
            // yields 0.0, 0.0.
            final Double lat = resultData.getDouble(Constants.LATITUDE);
            final Double lon = resultData.getDouble(Constants.LONGITUDE);

            // Resets the shared counter so each new location gets the full set of retries.
            retryCount = 0;
            // The cache is checked again here because a fresh enough result may have been saved
            // since checkGPS ran.
            if (!isShowLastWeather()) {
                if (addressOutput != null) {
                    loadWeather(addressOutput, lat, lon, BASE_URL, LauncherUtils.reveal(API_MY_KEY));
                } else {
                    getIpAddress(lat, lon);
                }
            }
        }
    }

    /**
     * Called with fresh or cached weather, or with null when showLastWeather finds nothing stored.
     */
    public interface IWeatherRequest {
        void onResponseWeatherData(LastWeatherData lastWeatherData);
    }
}
