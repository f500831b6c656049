/*
 * Shows a full-screen weather detail page, filled from a LastWeatherData snapshot delivered by the
 * callback given to WeatherManager in onCreate. onStart either asks for location permission or
 * calls checkGPS on the manager, and the permission and activity results route back into the
 * manager (checkGPS, getAddress). When data arrives, showWeatherData picks the hourly entry for
 * the present moment, or the current block, and fills the text views, sets the background through
 * Glide, and refills the two lists shared with the hourly and daily adapters. initView must run
 * before the manager is built, because the callback writes into the views and adapters it sets up.
 */
package com.android.launcher3.weatherapp;

import app.font.LauncherUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.Daily;
import com.android.launcher3.weatherapp.modelcustom.Hourly;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherDetailActivity extends AppCompatActivity implements View.OnClickListener  {

    static final private String TAG = WeatherDetailActivity.class.getSimpleName();

    private RelativeLayout llBackground;
    private TextView city;
    private TextView description;
    private TextView temperature;
    private TextView tvTodayTemperature;
    private TextView detailWeather;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvUVIndex;
    private TextView tvWind;
    private TextView tvHumidity;
    private TextView tvVisibility;
    private TextView tvCloudiness;
    private TextView tvPrecipitation;
    private TextView tvPressure;
    private TextView tvFeelLike;
    private TextView tvDetailLocation;
    /**
     * Handed to the adapters in initView and afterwards only cleared and refilled in place, each
     * time followed by notifyDataSetChanged, so the adapters are never rebuilt.
     */
    private final ArrayList<Hourly> mHourlyList = new ArrayList<>();
    private final ArrayList<Daily> mDailyList = new ArrayList<>();
    private LinearLayout mWeatherDetailContainer;
    private WeatherManager mWeatherManager;
    private WeatherColumnAdapter mColumnAdapter;
    private WeatherRowAdapter mRowAdapter;

    /**
     * Maps a wind bearing in degrees to one of 16 compass names. Shifting by 11.25 centres each
     * 22.5-degree sector on its name, which is why the table starts at NNE (shifted 0 to 22.5).
     * The double modulo keeps the result in [0, 360) even for negative input, since Java's % keeps
     * the sign. Examples: 0 gives 348.75, index 15, "N"; 45 gives 33.75, index 1, "NE"; -90 gives
     * 258.75, index 11, "W".
     */
    private String degreesToCardinalDetailed(int deg) {
        String[] detailed = {"NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
                "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};
        double fixedDeg = ((deg - 11.25) % 360 + 360) % 360;
        return detailed[(int) (fixedDeg / 22.5)];
    }

    /**
     * Turns Unix seconds into a minute-precision local date-time string. Static so the static
     * isNight can use it. "kk" is the 1-24 hour field in both Android DateFormat and
     * SimpleDateFormat, so isNight can parse the result back with the same pattern.
     */
    private static String getDate(long seconds) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(seconds * 1000);
        return DateFormat.format("yyyy-MM-dd kk:mm", calendar).toString();
    }

    /**
     * Same conversion as getDate but keeps only hour and minute; used for the sunrise and sunset
     * labels.
     */
    private String getHour(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return DateFormat.format("kk:mm", calendar).toString();
    }

    /**
     * Binds all views and wires both RecyclerViews to the shared lists. The detail container
     * starts hidden and only showWeatherData makes it visible, so it stays hidden until valid data
     * arrives.
     */
    private void initView() {
        boolean isTablet = LauncherUtils.isTablet(getResources());
        // Tablets get 43dp of extra bottom padding on the background layout.
        if (isTablet) {
            findViewById(R.id.ll_background_weather).setPadding(0, 0, 0, LauncherUtils.dpToPx(43, this));
        }
        findViewById(R.id.ll_yahoo).setOnClickListener(this);
        llBackground = findViewById(R.id.ll_background_weather);

        city = findViewById(R.id.locationAddress);
        description = findViewById(R.id.locationDecrition);
        temperature = findViewById(R.id.locationTemp);
        tvTodayTemperature = findViewById(R.id.todayTemperature);
        detailWeather = findViewById(R.id.tv_detail_weather);
        tvSunrise = findViewById(R.id.tvSunrise);
        tvSunset = findViewById(R.id.tvSunset);
        tvFeelLike = findViewById(R.id.tvFeelLike);
        tvHumidity = findViewById(R.id.tvHumidity);
        tvWind = findViewById(R.id.tvWind);
        tvVisibility = findViewById(R.id.tvVisibility);
        tvPrecipitation = findViewById(R.id.tvPrecipitation);
        tvPressure = findViewById(R.id.tvPressure);
        tvUVIndex = findViewById(R.id.tvUvIndex);
        tvCloudiness = findViewById(R.id.tvCloudiness);
        tvDetailLocation = findViewById(R.id.tv_detail_location);
        mWeatherDetailContainer = findViewById(R.id.weather_detail_container);
        mWeatherDetailContainer.setVisibility(View.GONE);

        RecyclerView weatherRecyclerView = findViewById(R.id.weather_recycler_view_colume);
        mColumnAdapter = new WeatherColumnAdapter(this, mHourlyList);
        // Hourly entries scroll horizontally as columns.
        weatherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        weatherRecyclerView.setAdapter(mColumnAdapter);

        weatherRecyclerView = findViewById(R.id.weather_recycler_view_row);
        // The daily list is a one-column vertical grid with nested scrolling turned off, so it
        // does not run its own nested scroll.
        weatherRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        weatherRecyclerView.setLayoutManager(gridLayoutManager);
        mRowAdapter = new WeatherRowAdapter(this, mDailyList);
        weatherRecyclerView.setAdapter(mRowAdapter);
    }

    /**
     * Returns true when the present minute is after sunset or before sunrise. All three times pass
     * through the same "yyyy-MM-dd kk:mm" text form, so seconds are dropped and the compare works
     * at minute precision. Example: sunrise 06:10, sunset 18:40, now 20:00 gives true. Any parse
     * failure is printed and the method returns false, so the caller then picks the daytime
     * background.
     */
    public static boolean isNight(long beginTime, long endTime) {
        @SuppressLint("SimpleDateFormat")
        java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        try {
            Date today = formatter.parse(formatter.format(new Date()));
            Date sunrise = formatter.parse(getDate(beginTime));
            Date sunset = formatter.parse(getDate(endTime));
            return today.after(sunset) || today.before(sunrise);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the drawable resource through Glide and sets it as the root background when it is
     * ready. onLoadCleared is empty, so a cleared load leaves the last background in place.
     */
    private void setBackground(int weatherBackground) {
        Glide.with(this)
                .load(weatherBackground).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable background, Transition<? super Drawable> transition) {
                        llBackground.setBackground(background);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @SuppressLint({"CheckResult", "DefaultLocale"})
    private void showWeatherData(LastWeatherData lastWeatherData) {
        OpenWeatherModel openWeatherModel = lastWeatherData.getOpenWeatherModel();
        try {
            if (openWeatherModel.getCurrent() != null &&
                    openWeatherModel.getDaily() != null &&
                    openWeatherModel.getHourly() != null) {
                String cityCountry = lastWeatherData.getCity();
                String weatherDetailLocation = String.format(getResources().getString(R.string.str_weather_for_detail_location), lastWeatherData.getSubLocation());

                mWeatherDetailContainer.setVisibility(View.VISIBLE);

                // Index of the last hourly entry that has already started
                long currentTime = System.currentTimeMillis();
                // hourIndex stays 0 in two cases: when only the first entry has started, and when none
                // has started yet. Both cases use the "current" block instead of an hourly entry.
                int hourIndex = 0;
                // Stops at the first entry still in the future, so this relies on hourly entries
                // being in ascending time order. getHour() is in seconds and is scaled by 1000L to
                // match currentTimeMillis.
                for (int i = 0; i < openWeatherModel.getHourly().size(); i++) {
                    if (currentTime >= (openWeatherModel.getHourly().get(i).getHour() * 1000L)) {
                        hourIndex = i;
                    } else {
                        break;
                    }
                }

                // With hourIndex 0 every field comes from getCurrent() and today's daily entry, and the
                // lists are shown in full. Otherwise the fields come from hourly entry hourIndex.
                if (hourIndex == 0) {
                    // Only the first weather condition's description is used, here and for the
                    // background choice.
                    String weatherDescription = openWeatherModel.getCurrent().getWeather().get(0).getDescription();
                    float tempMin = openWeatherModel.getDaily().get(0).getDailyTemp().getMin();
                    float tempMax = openWeatherModel.getDaily().get(0).getDailyTemp().getMax();
                    float currentTemp = openWeatherModel.getCurrent().getTemp();

                    // The background is chosen by substring: "thunderstorm" matches "storm", and
                    // rain is tested before snow, so "rain and snow" gets the storm image. Only
                    // clear or cloudy descriptions reach the day/night test.
                    if (weatherDescription.toLowerCase().contains("storm") || weatherDescription.toLowerCase().contains("rain")) {
                        setBackground(R.drawable.weather_storm_background);
                    } else if (weatherDescription.toLowerCase().contains("snow")) {
                        setBackground(R.drawable.weather_snow_background);
                    } else {
                        boolean isNight = isNight(openWeatherModel.getCurrent().getSunrise(), openWeatherModel.getCurrent().getSunset());
                        if (isNight) setBackground(R.drawable.weather_night_background);
                        else setBackground(R.drawable.weather_sunny_background);
                    }
                    
                    // %.0f rounds to a whole number, for example 21.6 becomes "22".
                    temperature.setText(String.format("%.0f%s", currentTemp, Constants.TEMP));
                    city.setText(cityCountry);
                    description.setText(LauncherUtils.capitalize(weatherDescription));
                    tvTodayTemperature.setText(String.format("H:%.0f%s   L:%.0f%s", tempMax, Constants.TEMP, tempMin, Constants.TEMP));

                    mHourlyList.clear();
                    mHourlyList.addAll(openWeatherModel.getHourly());
                    mColumnAdapter.notifyDataSetChanged();

                    mDailyList.clear();
                    mDailyList.addAll(openWeatherModel.getDaily());
                    mRowAdapter.notifyDataSetChanged();

                    // The argument order (description, current temperature, unit, high, unit) must
                    // match the placeholders in the detail_weather string resource.
                    String fullDetailWeather = String.format(getResources().getString(R.string.detail_weather), weatherDescription, currentTemp, Constants.TEMP, tempMax, Constants.TEMP);
                    detailWeather.setText(fullDetailWeather);
                    tvSunrise.setText(getHour(openWeatherModel.getCurrent().getSunrise()));
                    tvSunset.setText(getHour(openWeatherModel.getCurrent().getSunset()));
                    // %% prints a literal percent sign after the integer value.
                    tvCloudiness.setText(String.format("%d%%", openWeatherModel.getCurrent().getClouds()));
                    tvHumidity.setText(String.format("%d%%", openWeatherModel.getCurrent().getHumidity()));

                    // The rain block and its one-hour value are both optional; when either is
                    // absent the label shows "0.0 mm", otherwise two decimals.
                    if (openWeatherModel.getCurrent().getRain() != null && openWeatherModel.getCurrent().getRain().getRain1h() != null) {
                        tvPrecipitation.setText(String.format("%.2f mm", openWeatherModel.getCurrent().getRain().getRain1h()));
                    } else {
                        tvPrecipitation.setText(String.format("%s", "0.0 mm"));
                    }

                    String windDirection = degreesToCardinalDetailed(openWeatherModel.getCurrent().getWindDeg());
                    // When the unit preference equals the Celsius key, the speed is multiplied by
                    // 3.6, which treats it as metres per second and shows km/h (5 becomes "18
                    // km/h"). Any other unit shows the raw value as mph.
                    if (LauncherUtils.getPrefs(getApplicationContext()).getWeatherUnit().equals(Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
                        tvWind.setText(String.format("%s %.0f km/h", windDirection, openWeatherModel.getCurrent().getWindSpeed() * 3.6));
                    } else {
                        tvWind.setText(String.format("%s %.0f mph", windDirection, openWeatherModel.getCurrent().getWindSpeed()));
                    }

                    tvPressure.setText(String.format("%d hPa", openWeatherModel.getCurrent().getPressure()));
                    // Divides by 1000f so the fraction survives: 9500 gives "9.5 km" rather than
                    // an integer-truncated 9.
                    tvVisibility.setText(String.format("%.1f km", openWeatherModel.getCurrent().getVisibility() / 1000f));
                    tvFeelLike.setText(String.format("%.0f%s", openWeatherModel.getCurrent().getFeelsLike(), Constants.TEMP));
                    tvUVIndex.setText(String.format("%.0f", openWeatherModel.getCurrent().getUvi()));
                } else {
                    // When the first hourly entry is from another day, the daily list starts one day early
                    boolean isSameDay = true;
                    // Compares only the day of month of now and of the first hourly entry.
                    // Example: first entry 23:00 on the 14th, now 01:30 on the 15th, so isSameDay
                    // is false; today's high and low come from daily index 1, and the daily list
                    // skips entry 0.
                    if (!LauncherUtils.formatDate(currentTime, "dd").equals(LauncherUtils.formatDate(openWeatherModel.getHourly().get(0).getHour() * 1000L, "dd"))) {
                        isSameDay = false;
                    }

                    // From here the description, temperatures, clouds, humidity, wind, pressure,
                    // visibility, feels-like and UV come from hourly entry hourIndex, while the
                    // high and low come from the chosen daily entry.
                    String weatherDescription = openWeatherModel.getHourly().get(hourIndex).getWeather().get(0).getDescription();
                    float tempMin = openWeatherModel.getDaily().get(isSameDay ? 0 : 1).getDailyTemp().getMin();
                    float tempMax = openWeatherModel.getDaily().get(isSameDay ? 0 : 1).getDailyTemp().getMax();
                    float currentTemp = openWeatherModel.getHourly().get(hourIndex).getTemp();

                    if (weatherDescription.toLowerCase().contains("storm") || weatherDescription.toLowerCase().contains("rain")) {
                        setBackground(R.drawable.weather_storm_background);
                    }else if (weatherDescription.toLowerCase().contains("snow")) {
                        setBackground(R.drawable.weather_snow_background);
                    } else {
                        // The day/night test still uses the current block's sunrise and sunset, as
                        // in the other branch.
                        boolean isNight = isNight(openWeatherModel.getCurrent().getSunrise(), openWeatherModel.getCurrent().getSunset());
                        if (isNight) setBackground(R.drawable.weather_night_background);
                        else setBackground(R.drawable.weather_sunny_background);
                    }

                    temperature.setText(String.format("%.0f%s", currentTemp, Constants.TEMP));
                    city.setText(cityCountry);
                    description.setText(LauncherUtils.capitalize(weatherDescription));
                    tvTodayTemperature.setText(String.format("H:%.0f%s   L:%.0f%s", tempMax, Constants.TEMP, tempMin, Constants.TEMP));

                    mHourlyList.clear();
                    // This keeps the current hour and everything after it. For example, hourIndex 2 of
                    // 48 entries shows 46 columns.
                    mHourlyList.addAll(openWeatherModel.getHourly().subList(hourIndex, openWeatherModel.getHourly().size()));
                    mColumnAdapter.notifyDataSetChanged();

                    mDailyList.clear();
                    // Drops the first daily entry when the hourly data starts on an earlier day,
                    // so the list begins at today.
                    mDailyList.addAll(isSameDay ? openWeatherModel.getDaily() : openWeatherModel.getDaily().subList(1, openWeatherModel.getDaily().size()));
                    mRowAdapter.notifyDataSetChanged();

                    String fullDetailWeather = String.format(getResources().getString(R.string.detail_weather), weatherDescription, currentTemp, Constants.TEMP, tempMax, Constants.TEMP);
                    detailWeather.setText(fullDetailWeather);
                    // Sunrise, sunset and precipitation are still read from the current block, not
                    // from the hourly entry.
                    tvSunrise.setText(getHour(openWeatherModel.getCurrent().getSunrise()));
                    tvSunset.setText(getHour(openWeatherModel.getCurrent().getSunset()));
                    tvCloudiness.setText(String.format("%d%%", openWeatherModel.getHourly().get(hourIndex).getClouds()));
                    tvHumidity.setText(String.format("%d%%", openWeatherModel.getHourly().get(hourIndex).getHumidity()));

                    if (openWeatherModel.getCurrent().getRain() != null && openWeatherModel.getCurrent().getRain().getRain1h() != null) {
                        tvPrecipitation.setText(String.format("%.2f mm", openWeatherModel.getCurrent().getRain().getRain1h()));
                    } else {
                        tvPrecipitation.setText(String.format("%s", "0.0 mm"));
                    }

                    String windDirection = degreesToCardinalDetailed(openWeatherModel.getHourly().get(hourIndex).getWindDeg());
                    if (LauncherUtils.getPrefs(getApplicationContext()).getWeatherUnit().equals(Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
                        tvWind.setText(String.format("%s %.0f km/h", windDirection, openWeatherModel.getHourly().get(hourIndex).getWindSpeed() * 3.6));
                    } else {
                        tvWind.setText(String.format("%s %.0f mph", windDirection, openWeatherModel.getHourly().get(hourIndex).getWindSpeed()));
                    }

                    tvPressure.setText(String.format("%d hPa", openWeatherModel.getHourly().get(hourIndex).getPressure()));
                    tvVisibility.setText(String.format("%.1f km", openWeatherModel.getHourly().get(hourIndex).getVisibility() / 1000f));
                    tvFeelLike.setText(String.format("%.0f%s", openWeatherModel.getHourly().get(hourIndex).getFeelsLike(), Constants.TEMP));
                    tvUVIndex.setText(String.format("%.0f", openWeatherModel.getHourly().get(hourIndex).getUvi()));
                }

                // Set once for both branches, and only after the whole body ran without an
                // exception.
                tvDetailLocation.setText(weatherDetailLocation);
            }
        } catch (Exception e) {
            // Any failure inside the update lands here with only a log line; the screen keeps
            // whatever was already drawn.
            Log.e(TAG, "Error method updateUiWeatherCustom :" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 16 leads to a new address lookup; any other result is
        // ignored.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            mWeatherManager.getAddress();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the weather provider's website through a generic ACTION_VIEW intent, usually
        // handled by a browser.
        if (v.getId() == R.id.ll_yahoo) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://openweathermap.org")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. The bars are made transparent,
        // and FLAG_LAYOUT_NO_LIMITS lets the layout extend under the status and navigation bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_weather_detail);
        initView();
        // Built after initView so the callback can write into bound views. A null snapshot only
        // logs the no-connection message and leaves the detail container hidden.
        mWeatherManager = new WeatherManager(this, false, lastWeatherData -> {
            if (lastWeatherData == null) {
                Log.i(TAG, getResources().getString(R.string.no_internet_connection_to_get_weather));
            } else {
                showWeatherData(lastWeatherData);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues to checkGPS only when at least two results came back and the first two were
        // both granted; anything else shows the explanation dialog.
        if (requestCode ==  667) {
            if (grantResults.length >= 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mWeatherManager.checkGPS();
            } else {
                // The dialog cannot be cancelled, so OK is the only way out. If the system still
                // allows a rationale for either location permission, the permission request is
                // repeated; otherwise, after a "don't ask again" denial, the app settings screen
                // is opened.
                new AlertDialog.Builder(this).setTitle(R.string.title_location_permission_required)
                        .setMessage(R.string.weather_permission)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                LauncherUtils.requestLocationPermission(this);
                            } else {
                                LauncherUtils.openAppSettings(getApplicationContext());
                            }
                        }).setCancelable(false).show();
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the screen comes to the foreground, so data is requested again on each
        // return. Without permission, the request's answer comes back through
        // onRequestPermissionsResult, which acts only on request code 667.
        if (!LauncherUtils.hasLocationPermission(this)) {
            LauncherUtils.requestLocationPermission(this);
        } else {
            mWeatherManager.checkGPS();
        }
    }
}
