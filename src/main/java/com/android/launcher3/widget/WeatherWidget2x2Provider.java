/*
 * Draws a 2x2 weather widget from the last weather data received by broadcast. On the custom
 * weather action or the standard update action, onReceive reads an OpenWeatherModel and a city
 * name from the "WEATHER_DATA" bundle into static fields, then calls onUpdate for every id of this
 * provider. onUpdate builds the views for each widget: it shows the data container and fills it
 * through updateWeatherViews, or shows the no-permission text instead, then sets a click that
 * opens WeatherDetailActivity. A broadcast without the bundle redraws from the model and city
 * stored by an earlier one. onEnabled asks the launcher's weather controller to refresh when both
 * are available.
 */
package com.android.launcher3.widget;

import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.android.launcher3.Launcher;
import com.android.launcher3.weatherapp.WeatherDetailActivity;
import com.android.launcher3.weatherapp.WeatherYahooIconProvider;
import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * Implementation of App Widget functionality.
 */
public class WeatherWidget2x2Provider extends AppWidgetProvider {
    /**
     * Static, so data read in one onReceive is still there for later updates handled by other
     * provider instances in the same process.
     */
    private static OpenWeatherModel weatherModel;
    private static String city;
    /**
     * Created lazily on the first updateWeatherViews call and reused after that.
     */
    private WeatherYahooIconProvider iconProvider;

/**
 * A null model leaves the views as the caller set them. Any exception partway through is printed
 * and keeps the fields written so far. String.format here uses the default locale.
 */
@SuppressLint("DefaultLocale")
private void updateWeatherViews(Context context, RemoteViews views, OpenWeatherModel weatherModel) {
    if (weatherModel == null) return;
    Log.d("WeatherWidgetProvider", "updateData: " + weatherModel.toString());

    if (iconProvider == null) {
        iconProvider = new WeatherYahooIconProvider(context);
    }

    try {
        // Hourly times are in seconds, so they are scaled to milliseconds. index ends on the last
        // entry at or before now: for entries at 10:00, 11:00 and 12:00 with now at 11:30, the
        // loop stops at 12:00 with index 1. index stays 0 if the list is empty, all entries are in
        // the future, or only the first has passed.
        int index = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; i < weatherModel.getHourly().size(); i++) {
            if (now < (weatherModel.getHourly().get(i).getHour() * 1000L)) {
                break;
            }
            index = i;
        }

        String todayRange;

        // Index 0 draws from current conditions and the first daily entry rather than from an
        // hourly entry.
        if (index == 0) {
            String weatherStatusDesc = weatherModel.getCurrent().getWeather().get(0).getDescription();

            // The night background wins over the description. Otherwise descriptions are matched
            // as lower-case substrings, so "light rain" selects the shower background.
            if (WeatherDetailActivity.isNight(weatherModel.getCurrent().getSunrise(), weatherModel.getCurrent().getSunset())) {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_night_bg);
            } else if (weatherStatusDesc.toLowerCase().contains("sunny")) {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_sunny_bg);
            } else if (weatherStatusDesc.toLowerCase().contains("shower")
                    || weatherStatusDesc.toLowerCase().contains("storm")
                    || weatherStatusDesc.toLowerCase().contains("rain")) {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_shower_bg);
            } else {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_other_bg);
            }

            views.setImageViewResource(R.id.img_current_weather_status, weatherModel.getCurrent().getWeather() != null
                    && weatherModel.getCurrent().getWeather().get(0) != null ?
                    iconProvider.getIcon(weatherModel.getCurrent().getWeather().get(0).getIcon()) : R.drawable.ic_cloudy);

            views.setTextViewText(R.id.tv_location, city);
            // %.0f rounds to whole degrees: 21.6 becomes "22" followed by Constants.TEMP.
            views.setTextViewText(R.id.tv_current_temperature, String.format("%.0f%s", weatherModel.getCurrent().getTemp(), Constants.TEMP));
            views.setTextViewText(R.id.tv_current_weather_status, LauncherUtils.formatStatusText(weatherStatusDesc));

            todayRange = String.format("H:%.0f%s L:%.0f%s", weatherModel.getDaily().get(0).getDailyTemp().getMax(), Constants.TEMP, weatherModel.getDaily().get(0).getDailyTemp().getMin(), Constants.TEMP);
        } else {
            // This compares the day of the month of now with that of the first hourly entry. First
            // entry at 23:00 on the 14th with now 00:30 on the 15th gives "15" against "14", so
            // the high and low come from daily[1].
            boolean isNextDay = !LauncherUtils.formatTime(now, "dd").equals(LauncherUtils.formatTime(weatherModel.getHourly().get(0).getHour() * 1000L, "dd"));

            String weatherStatusDesc = weatherModel.getHourly().get(index).getWeather().get(0).getDescription();

            // Day or night is still judged from the current sunrise and sunset, while the
            // description comes from the chosen hourly entry.
            if (WeatherDetailActivity.isNight(weatherModel.getCurrent().getSunrise(), weatherModel.getCurrent().getSunset())) {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_night_bg);
            } else if (weatherStatusDesc.toLowerCase().contains("sunny")) {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_sunny_bg);
            } else if (weatherStatusDesc.toLowerCase().contains("shower")
                    || weatherStatusDesc.toLowerCase().contains("storm")
                    || weatherStatusDesc.toLowerCase().contains("rain")) {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_shower_bg);
            } else {
                views.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_other_bg);
            }

    // ic_cloudy is used when any link in the hourly entry's weather chain is null.
    views.setImageViewResource(R.id.img_current_weather_status,
        weatherModel.getHourly() != null
                && weatherModel.getHourly().get(index) != null
                && weatherModel.getHourly().get(index).getWeather() != null
                && weatherModel.getHourly().get(index).getWeather().get(0) != null ?
                iconProvider.getIcon(weatherModel.getHourly().get(index).getWeather().get(0).getIcon()) : R.drawable.ic_cloudy);

            views.setTextViewText(R.id.tv_location, city);
            views.setTextViewText(R.id.tv_current_temperature, String.format("%.0f%s", weatherModel.getHourly().get(index).getTemp(), Constants.TEMP));
            views.setTextViewText(R.id.tv_current_weather_status, LauncherUtils.formatStatusText(weatherStatusDesc));

            todayRange = String.format("H:%.0f%s L:%.0f%s", weatherModel.getDaily().get(isNextDay ? 1 : 0).getDailyTemp().getMax(), Constants.TEMP, weatherModel.getDaily().get(isNextDay ? 1 : 0).getDailyTemp().getMin(), Constants.TEMP);
        }

        views.setTextViewText(R.id.tv_today_weather_range, todayRange);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Refresh is skipped when no launcher or no weather controller can be reached from this
        // context.
        if(Launcher.getLauncher(context)!=null && Launcher.getLauncher(context).getWeatherController()!=null){
            Launcher.getLauncher(context).getWeatherController().refreshWeather();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        Log.d("WeatherWidgetProvider", "onReceive: " + action);
        if ("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            Bundle extras = intent.getBundleExtra("WEATHER_DATA");
            // Without the bundle the earlier model and city are kept. Before API 33 a value of
            // another type becomes null, and updateWeatherViews then returns early.
            if (extras != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    weatherModel = extras.getSerializable("data", OpenWeatherModel.class);
                } else {
                    Object data = extras.getSerializable("data");
                    weatherModel = data instanceof OpenWeatherModel ? (OpenWeatherModel) data : null;
                }
                // city becomes null if the bundle has no "city" key.
                city = extras.getString("city");

            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, WeatherWidget2x2Provider.class);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, appWidgetManager, widgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_homescreen_2x2);

            if (LauncherUtils.hasWeatherPermission(context)) {
                views.setViewVisibility(R.id.widget_data_container_view, View.VISIBLE);
                views.setViewVisibility(R.id.tv_no_permission, View.GONE);
                // The data container is made visible even when weatherModel is null, in which case
                // this call fills none of its views.
                updateWeatherViews(context, views, weatherModel);
            } else {
                views.setViewVisibility(R.id.widget_data_container_view, View.GONE);
                views.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
            }

            // Open the weather details when the widget is clicked
            Intent intent = new Intent(context, WeatherDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Every widget uses request code 0, which is enough because this intent carries no
            // per-widget extras; below API 23 no flags are passed.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.widget_root_view, pendingIntent);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
