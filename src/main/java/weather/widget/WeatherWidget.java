/*
 * Shows current weather on the launcher, with an expandable grid of up to SPAN_COUNT upcoming
 * hourly entries and a blurred background kept aligned with the wallpaper. Construction inflates
 * the layout and creates a WeatherManager whose callback goes through onWeatherData into
 * updateWeatherUi, which fills the text views and refills hourlyItems, the list the adapter reads
 * directly. updateLocationState switches between the permission prompt and the weather views and,
 * when permission is held, asks the manager to check GPS. The blur offset is built from layout
 * position, setOffsetY and setScrollFraction, all combined in updateBackgroundOffsets, and the
 * blur drawable listens only while the view is attached.
 */
package weather.widget;

import app.font.LauncherUtils;
import app.blur.BlurDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;
import com.android.launcher3.weatherapp.WeatherDetailActivity;
import com.android.launcher3.weatherapp.WeatherManager;
import com.android.launcher3.weatherapp.WeatherYahooIconProvider;
import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.Hourly;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

import java.util.ArrayList;

public class WeatherWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Serves as both the grid's column count and the cap on hourly entries, so every shown entry
     * fits one row; changing it changes both.
     */
    private static int SPAN_COUNT = 6;

    private Launcher launcher;
    private LinearLayout blurBackground;
    private LinearLayout weatherLayout;
    private LinearLayout moreWeatherLayout;
    private RecyclerView moreWeatherList;
    private RelativeLayout noPermissionLayout;
    private ImageView weatherIcon;
    private TextView temperatureText;
    private TextView temperatureRangeText;
    private TextView humidityText;
    private TextView cityText;
    private TextView descriptionText;
    private ImageView showMoreButton;

    private HourlyForecastAdapter adapter;
    /**
     * The adapter holds this same list, so it is only changed in place (clear and addAll) and
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<Hourly> hourlyItems = new ArrayList<>();
    private WeatherYahooIconProvider iconProvider;

    private WeatherManager weatherManager;

    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable background;
    /**
     * Horizontal offset of the blur view relative to the launcher root, recomputed by
     * positionUpdater after each layout.
     */
    private int offsetX;
    /**
     * Vertical offset of the blur view; set by positionUpdater after layout and also by setOffsetY
     * between layouts.
     */
    private int offsetY;
    /**
     * Horizontal scroll amount subtracted from offsetX before it reaches the blur drawable.
     */
    private float scrollFraction;

    // Sums the left offsets up to the root view so the blurred background lines up with the wallpaper
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            int offsetX = 0;
            View current = blurBackground;
            // The walk also stops at a null parent, so a view not under LauncherRootView yields
            // the sum of the ancestors it does have.
            while (!(current instanceof LauncherRootView) && current != null) {
                offsetX += current.getLeft();
                current = (View) current.getParent();
            }
            WeatherWidget.this.offsetX = offsetX;
            // The vertical offset comes from LauncherUtils.getViewLocation rather than from a
            // summed loop like the horizontal one.
            WeatherWidget.this.offsetY = LauncherUtils.getViewLocation(blurBackground).y;
            updateBackgroundOffsets();
        }
    };

    public WeatherWidget(Context context) {
        this(context, null);
    }

    public WeatherWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All views and the manager are created inside the constructor, so every field is set
        // before any click or weather callback can arrive.
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and added to this frame only at the end of initView, after
        // every child view is set up.
        View root = View.inflate(context, R.layout.widget_weather, null);

        launcher = Launcher.getLauncher(context);

        iconProvider = new WeatherYahooIconProvider(context);

        // The callback captures the constructor's context, which onWeatherData uses only to read
        // the no-connection message.
        weatherManager = new WeatherManager(launcher, true, lastWeatherData -> onWeatherData(context, lastWeatherData));

        blurBackground = root.findViewById(R.id.blur_background);

        // The blur drawable is stored as BlurDrawable. updateBackgroundOffsets casts
        // to that type without checking.
        background = launcher.getBlurProvider().createDrawable();
        blurBackground.setBackground(background);

        noPermissionLayout = root.findViewById(R.id.ll_weather_no_permission);
        noPermissionLayout.setOnClickListener(this);

        showMoreButton = root.findViewById(R.id.tvShowMore);
        showMoreButton.setOnClickListener(this);

        weatherLayout = root.findViewById(R.id.ll_weather_view);
        weatherLayout.setOnClickListener(this);

        weatherIcon = root.findViewById(R.id.icon_weather);
        cityText = root.findViewById(R.id.tv_city);
        descriptionText = root.findViewById(R.id.description);
        humidityText = root.findViewById(R.id.humidity);
        temperatureText = root.findViewById(R.id.temperature);
        temperatureRangeText = root.findViewById(R.id.temperatureRange);

        moreWeatherLayout = root.findViewById(R.id.ll_more_weather);
        moreWeatherList = root.findViewById(R.id.recycler_view_more_weather);

        // Rotation (90 when expanded, 0 when collapsed) and visibility both come from the stored
        // preference, so the grid reopens in the state the user left it.
        showMoreButton.setRotation(LauncherUtils.getPrefs(launcher).isMoreWeatherShown() ? 90.0f : 0.0f);
        moreWeatherLayout.setVisibility(LauncherUtils.getPrefs(launcher).isMoreWeatherShown() ? View.VISIBLE : View.GONE);
        // The adapter starts with the empty shared list, so the grid shows nothing until the first
        // weather result arrives.
        adapter = new HourlyForecastAdapter(launcher, hourlyItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        moreWeatherList.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the grid does not scroll on its own inside an enclosing
        // scrolling container.
        moreWeatherList.setNestedScrollingEnabled(false);
        moreWeatherList.setAdapter(adapter);

        // Must run after the text views are looked up above, because applyTextColors uses those
        // fields directly.
        applyTextColors(root);
        // Shows an icon from a fixed code until the first weather result replaces it.
        setWeatherIcon("03d");
        addView(root);
    }

    private void onWeatherData(Context context, LastWeatherData lastWeatherData) {
        // A null result only logs the message; whatever the views showed before stays on screen.
        if (lastWeatherData == null) {
            Log.i("WeatherWidget", context.getResources().getString(R.string.no_internet_connection_to_get_weather));
            return;
        }

        updateWeatherUi(lastWeatherData);
    }

    @SuppressLint("DefaultLocale")
    private void updateWeatherUi(LastWeatherData lastWeatherData) {
        OpenWeatherModel openWeatherModel = lastWeatherData.getOpenWeatherModel();

        try {
            // The scan keeps the last entry whose time (seconds times 1000) is not after now and
            // stops at the first future one; with entries at 10:00, 11:00 and 12:00 and the clock
            // at 11:30 it ends at 1. If only the first entry has passed, or none has, the index
            // stays 0 and the current-conditions branch is used.
            long currentTime = System.currentTimeMillis();
            // Index of the last hourly entry that is not in the future
            int hoursIndex = 0;
            for (int i = 0; i < openWeatherModel.getHourly().size(); i++) {
                if (currentTime < (openWeatherModel.getHourly().get(i).getHour() * 1000L))
                    break;
                else
                    hoursIndex = i;
            }

            String iconCode;
            // Index 0 reads temperature, description, humidity and icon from the current block and
            // the range from the first daily entry.
            if (hoursIndex == 0) {
                temperatureText.setText(String.format("%.0f%s", openWeatherModel.getCurrent().getTemp(), Constants.TEMP));
                cityText.setText(lastWeatherData.getCity());
                String des = openWeatherModel.getCurrent().getWeather().get(0).getDescription();
                descriptionText.setText(LauncherUtils.capitalize(des));
                temperatureRangeText.setText(String.format("%.0f%s / %.0f%s",
                        openWeatherModel.getDaily().get(0).getDailyTemp().getMin(),
                        Constants.TEMP,

                        openWeatherModel.getDaily().get(0).getDailyTemp().getMax(),
                        Constants.TEMP
                ));
                humidityText.setText(String.format("%s: %s%%", launcher.getString(R.string.humidity), openWeatherModel.getCurrent().getHumidity()));
                iconCode = openWeatherModel.getCurrent().getWeather().get(0).getIcon();
            } else {
                // Use the next day's range when the day has changed since the first hourly entry
                boolean dayChanged = false;
                // Compares the day-of-month of now with that of the first hourly entry; for
                // example a first entry at 23:00 on the 14th and a clock at 00:30 on the 15th sets
                // dayChanged, so the range comes from the second daily entry.
                if(!LauncherUtils.formatTime(currentTime, "dd")
                         .equals(LauncherUtils.formatTime(openWeatherModel.getHourly().get(0).getHour() * 1000L, "dd")))
                    dayChanged = true;
                temperatureText.setText(String.format("%.0f%s",
                        openWeatherModel.getHourly().get(hoursIndex).getTemp(),
                        Constants.TEMP));
                cityText.setText(lastWeatherData.getCity());
                String des = openWeatherModel.getHourly().get(hoursIndex).getWeather().get(0).getDescription();
                descriptionText.setText(LauncherUtils.capitalize(des));
                temperatureRangeText.setText(String.format("%.0f%s / %.0f%s",
                        openWeatherModel.getDaily().get(dayChanged ? 1 : 0).getDailyTemp().getMin(),
                        Constants.TEMP,
                        openWeatherModel.getDaily().get(dayChanged ? 1 : 0).getDailyTemp().getMax(),
                        Constants.TEMP
                ));
                humidityText.setText(String.format("%s: %s%%", launcher.getString(R.string.humidity), openWeatherModel.getHourly().get(hoursIndex).getHumidity()));
                iconCode = openWeatherModel.getHourly().get(hoursIndex).getWeather().get(0).getIcon();
            }
            setWeatherIcon(iconCode);
            hourlyItems.clear();
            // Takes the entries after hoursIndex, at most SPAN_COUNT of them; with 48 entries and
            // index 3 the count is 6 and the grid shows entries 4 through 9, while an index on the
            // last entry gives a count of 0 and an empty grid.
            int hourlyCount = Math.min(SPAN_COUNT, openWeatherModel.getHourly().size() - hoursIndex - 1);
            hourlyItems.addAll(openWeatherModel.getHourly().subList(hoursIndex + 1, hoursIndex + hourlyCount + 1));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception while reading the model ends here; views already set before the
            // failure keep their new values and the adapter is not notified.
            Log.e("WeatherWidget", "Error method " +
                    "updateUiWeatherCustom :" + e.getMessage());
        }
    }


    /**
     * The drawable's X is the layout offset minus the scroll amount, e.g. offsetX 40 with
     * scrollFraction 15 gives 25; Y is offsetY unchanged.
     */
    private void updateBackgroundOffsets() {
        ((BlurDrawable) background).setOffsetY(offsetY);
        ((BlurDrawable) background).setOffsetX(offsetX - scrollFraction);
    }

    @SuppressLint("CheckResult")
    private void setWeatherIcon(String iconCode) {
        // The main icon is decoded at 56dp square, larger than the 26dp icons in the hourly grid.
        int icon = iconProvider.getIcon(iconCode);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.override(LauncherUtils.dpToPx(56, launcher),
                LauncherUtils.dpToPx(56, launcher));

        Glide
                .with(launcher)
                .load(icon)
                .apply(options)
                .into(weatherIcon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening starts on attach and stops on detach, so the blur drawable only responds to
        // updates while the widget is in a window.
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).startListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).stopListening();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posting defers the offset calculation until after the current layout pass, so ancestors'
        // getLeft values are final; it runs again after every layout.
        post(positionUpdater);
    }

    /**
     * Expects root to contain widget_title and tv_no_permission_title; colors are chosen from the
     * dark-mode state at call time and stay until this is called again.
     */
    public void applyTextColors(View root) {

        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            showMoreButton.setColorFilter(getResources().getColor(R.color.color_arrow_light), PorterDuff.Mode.SRC_ATOP);
            TextView widget_title = root.findViewById(R.id.widget_title);
            widget_title.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));

            TextView tv_no_permission_title = root.findViewById(R.id.tv_no_permission_title);
            tv_no_permission_title.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));
            cityText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));

            descriptionText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));
            humidityText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));
            temperatureText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));
            temperatureRangeText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));

        } else {
            showMoreButton.setColorFilter(getResources().getColor(R.color.color_arrow_dark), PorterDuff.Mode.SRC_ATOP);
            TextView widget_title = root.findViewById(R.id.widget_title);
            widget_title.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));

            TextView tv_no_permission_title = root.findViewById(R.id.tv_no_permission_title);
            tv_no_permission_title.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));
            cityText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));

            descriptionText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));
            humidityText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));
            temperatureText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));
            temperatureRangeText.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));

        }

    }

    /**
     * Without location permission only the prompt is visible, and clicking it requests permission;
     * with permission the weather views show and the manager checks GPS.
     */
    public void updateLocationState() {
        Log.d("WeatherWidget", "determinedLocation");
        if (LauncherUtils.hasLocationPermission(launcher)) {
            noPermissionLayout.setVisibility(GONE);
            weatherLayout.setVisibility(VISIBLE);
            showMoreButton.setVisibility(VISIBLE);
            weatherManager.checkGPS();
        } else {
            noPermissionLayout.setVisibility(VISIBLE);
            weatherLayout.setVisibility(GONE);
            showMoreButton.setVisibility(GONE);
        }
    }

    public void getAddress() {
        weatherManager.getAddress();
    }

    /**
     * Stores the int as the float field and reapplies offsets at once, so the blur follows
     * scrolling without waiting for a layout.
     */
    public void setScrollFraction(int value) {
        scrollFraction = value;
        updateBackgroundOffsets();
    }

    /**
     * Overrides the value positionUpdater computed, until the next layout recomputes it.
     */
    public void setOffsetY(int value) {
        offsetY = value;
        updateBackgroundOffsets();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_weather_no_permission:
                LauncherUtils.requestLocationPermission(launcher);
                break;
            case R.id.ll_weather_view: {
                Intent intent = new Intent(launcher, WeatherDetailActivity.class);
                // NEW_TASK is added because the activity is started from the launcher's context on
                // behalf of a view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.startActivity(intent);
                break;
            }
            case R.id.tvShowMore:
                // rotateArrow receives the state before the toggle, then the preference flips, and
                // the expand or collapse choice reads the new value; reordering these would turn
                // the arrow and the panel in opposite directions.
                LauncherUtils.rotateArrow(showMoreButton, LauncherUtils.getPrefs(launcher).isMoreWeatherShown());
                LauncherUtils.getPrefs(launcher).setMoreWeatherShown(!LauncherUtils.getPrefs(launcher).isMoreWeatherShown());
                if (LauncherUtils.getPrefs(launcher).isMoreWeatherShown())
                    LauncherUtils.expand(moreWeatherLayout);
                else {
                    LauncherUtils.collapse(moreWeatherLayout);
                }
                break;
        }
    }
}
