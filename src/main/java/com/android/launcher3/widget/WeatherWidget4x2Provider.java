/*
 * Renders a 4x2 home-screen weather widget from the most recent forecast pushed to it by
 * broadcast. onReceive takes the forecast model and city name out of an intent bundle and keeps
 * them in static fields. It then calls onUpdate for every placed instance of this provider, which
 * builds fresh RemoteViews and binds the data through updateWidgetViews. updateWidgetViews picks
 * which hour counts as "now" and fills the headline block and six upcoming-hour slots. onEnabled
 * only asks the launcher's weather manager to refresh, so data arrives later through the same
 * broadcast path.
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
import com.android.launcher3.weatherapp.modelcustom.Hourly;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherWidget4x2Provider extends AppWidgetProvider {
    /**
     * Created lazily on the first bind and reused by later binds on the same provider instance.
     */
    private WeatherYahooIconProvider weatherIconProvider;
    /**
     * Static so the last forecast outlives the short-lived provider object that received it; a
     * later update broadcast without a bundle re-renders from this value.
     */
    private static OpenWeatherModel weatherModel;
    /**
     * Shown as the location label; it is set from the same bundle as weatherModel, so the two
     * change together.
     */
    private static String cityName;

    @SuppressLint("DefaultLocale")
    private void updateWidgetViews(Context context, RemoteViews remoteViews, OpenWeatherModel weatherModel) {
        if (weatherModel == null)
            return;
        Log.d("WeatherWidgetProvider", "updateData: " + weatherModel.toString());

        if (weatherIconProvider == null)
            weatherIconProvider = new WeatherYahooIconProvider(context);

        try {
            long now;
            int hourIndex = 0;
            now = System.currentTimeMillis();
            // Finds the last hourly entry whose start time (seconds, hence the factor of 1000) is
            // not after now, stopping at the first future entry. Example: entries at 10:00, 11:00
            // and 12:00 with now at 11:30 give hourIndex 1. If the first entry is already in the
            // future, or the list is empty, hourIndex stays 0.
            for (int i = 0; i < weatherModel.getHourly().size(); i++) {
                if (now >= weatherModel.getHourly().get(i).getHour() * 1000L)
                    hourIndex = i;
                else
                    break;
            }

            // Index 0 means the forecast is still aligned with the present, so the "current" block
            // of the model is used; any later index means the data has aged and that hour's entry
            // stands in for current conditions.
            if (hourIndex == 0) { // current hour
                String weatherStatus = weatherModel.getCurrent().getWeather().get(0).getDescription();
                // Night is checked first, so after sunset the night background wins whatever the
                // description says; the day backgrounds are then chosen by substrings of the
                // lower-cased description.
                if (WeatherDetailActivity.isNight(weatherModel.getCurrent().getSunrise(), weatherModel.getCurrent().getSunset())) {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_night_bg);
                } else if (weatherStatus.toLowerCase().contains("sunny")) {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_sunny_bg);
                } else if (weatherStatus.toLowerCase().contains("shower") ||
                        weatherStatus.toLowerCase().contains("storm") ||
                        weatherStatus.toLowerCase().contains("rain")) {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_shower_bg);
                } else {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_other_bg);
                }


                remoteViews.setImageViewResource(R.id.img_current_weather_status,
                (weatherModel.getCurrent().getWeather() != null && weatherModel.getCurrent().getWeather().get(0) != null) ?
                        weatherIconProvider.getIcon(weatherModel.getCurrent().getWeather().get(0).getIcon()) :
                        R.drawable.ic_cloudy);


                remoteViews.setTextViewText(R.id.tv_location, cityName);
                // "%.0f" rounds to a whole number, e.g. 21.6 becomes "22", followed by the unit
                // suffix.
                remoteViews.setTextViewText(R.id.tv_current_temperature,
                        String.format("%.0f%s", weatherModel.getCurrent().getTemp(), Constants.TEMP));
                remoteViews.setTextViewText(R.id.tv_current_weather_status, LauncherUtils.formatWeatherStatus(weatherStatus));
                // The first daily entry supplies today's high and low.
                remoteViews.setTextViewText(R.id.tv_today_weather_range,
                        String.format("H:%.0f%s L:%.0f%s", weatherModel.getDaily().get(0).getDailyTemp().getMax(), Constants.TEMP,
                                weatherModel.getDaily().get(0).getDailyTemp().getMin(), Constants.TEMP));

                List<Hourly> hourlySmall;
                // Takes up to six entries after index 0, which is the hour already shown in the
                // headline. With fewer than seven hourly entries, one of the fixed gets below
                // throws, and the catch ends the bind with only the earlier slots filled.
                int sizeHourly = Math.min(6, weatherModel.getHourly().size() - 1);
                hourlySmall = new ArrayList<>();
                for (int i = 0; i < sizeHourly; i++) {
                    hourlySmall.add(weatherModel.getHourly().get(i + 1));
                }

                remoteViews.setTextViewText(R.id.tv_1_day, LauncherUtils.formatHour(hourlySmall.get(0).getHour()));
                remoteViews.setTextViewText(R.id.tv_1_temp, String.format("%.0f%s", hourlySmall.get(0).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_1_day, weatherIconProvider.getIcon(hourlySmall.get(0).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_2_day, LauncherUtils.formatHour(hourlySmall.get(1).getHour()));
                remoteViews.setTextViewText(R.id.tv_2_temp, String.format("%.0f%s", hourlySmall.get(1).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_2_day, weatherIconProvider.getIcon(hourlySmall.get(1).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_3_day, LauncherUtils.formatHour(hourlySmall.get(2).getHour()));
                remoteViews.setTextViewText(R.id.tv_3_temp, String.format("%.0f%s", hourlySmall.get(2).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_3_day, weatherIconProvider.getIcon(hourlySmall.get(2).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_4_day, LauncherUtils.formatHour(hourlySmall.get(3).getHour()));
                remoteViews.setTextViewText(R.id.tv_4_temp, String.format("%.0f%s", hourlySmall.get(3).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_4_day, weatherIconProvider.getIcon(hourlySmall.get(3).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_5_day, LauncherUtils.formatHour(hourlySmall.get(4).getHour()));
                remoteViews.setTextViewText(R.id.tv_5_temp, String.format("%.0f%s", hourlySmall.get(4).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_5_day, weatherIconProvider.getIcon(hourlySmall.get(4).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_6_day, LauncherUtils.formatHour(hourlySmall.get(5).getHour()));
                remoteViews.setTextViewText(R.id.tv_6_temp, String.format("%.0f%s", hourlySmall.get(5).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_6_day, weatherIconProvider.getIcon(hourlySmall.get(5).getWeather().get(0).getIcon()));
            } else {
                int dayIndex = 0;
                // Compares day-of-month of now with that of the first hourly entry; if midnight
                // has passed since the forecast began, the second daily entry is today. Example:
                // first entry at 23:00 on the 4th, now 01:30 on the 5th, so dayIndex is 1.
                if (!LauncherUtils.formatTime(now, "dd").equals(LauncherUtils
                        .formatTime(weatherModel.getHourly().get(0).getHour() * 1000L, "dd"))) {
                    dayIndex = 1;
                }

                String weatherStatus = weatherModel.getHourly().get(hourIndex).getWeather().get(0).getDescription();
                // Night is still judged from the current block's sunrise and sunset, while the
                // description comes from the selected hour.
                if (WeatherDetailActivity.isNight(weatherModel.getCurrent().getSunrise(), weatherModel.getCurrent().getSunset())) {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_night_bg);
                } else if (weatherStatus.toLowerCase().contains("sunny")) {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_sunny_bg);
                } else if (weatherStatus.toLowerCase().contains("shower") ||
                        weatherStatus.toLowerCase().contains("storm") ||
                        weatherStatus.toLowerCase().contains("rain")) {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_shower_bg);
                } else {
                    remoteViews.setInt(R.id.widget_root_view, "setBackgroundResource", R.drawable.widget_day_other_bg);
                }

                remoteViews.setImageViewResource(R.id.img_current_weather_status,
                        (weatherModel.getHourly() != null &&
                                weatherModel.getHourly().get(hourIndex) != null &&
                                weatherModel.getHourly().get(hourIndex).getWeather() != null &&
                                weatherModel.getHourly().get(hourIndex).getWeather().get(0) != null) ?
                                weatherIconProvider.getIcon(weatherModel.getHourly().get(hourIndex).getWeather().get(0).getIcon()) :
                                R.drawable.ic_cloudy);


                remoteViews.setTextViewText(R.id.tv_location, cityName);
                remoteViews.setTextViewText(R.id.tv_current_temperature,
                        String.format("%.0f%s", weatherModel.getHourly().get(hourIndex).getTemp(), Constants.TEMP));
                remoteViews.setTextViewText(R.id.tv_current_weather_status, LauncherUtils.formatWeatherStatus(weatherStatus));
                remoteViews.setTextViewText(R.id.tv_today_weather_range,
                        String.format("H:%.0f%s L:%.0f%s", weatherModel.getDaily().get(dayIndex == 0 ? 0 : 1).getDailyTemp().getMax(), Constants.TEMP,
                                weatherModel.getDaily().get(dayIndex == 0 ? 0 : 1).getDailyTemp().getMin(), Constants.TEMP));

                List<Hourly> hourlySmall;
                // Up to six hours following hourIndex. Example: 48 entries and hourIndex 3 copy
                // entries 4 through 9. The copy keeps hourlySmall independent of the model's list.
                int sizeHourly = Math.min(6, weatherModel.getHourly().size() - hourIndex - 1);
                hourlySmall = new ArrayList<>(weatherModel.getHourly().subList(hourIndex + 1, hourIndex + 1 + sizeHourly));

                remoteViews.setTextViewText(R.id.tv_1_day, LauncherUtils.formatHour(hourlySmall.get(0).getHour()));
                remoteViews.setTextViewText(R.id.tv_1_temp, String.format("%.0f%s", hourlySmall.get(0).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_1_day, weatherIconProvider.getIcon(hourlySmall.get(0).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_2_day, LauncherUtils.formatHour(hourlySmall.get(1).getHour()));
                remoteViews.setTextViewText(R.id.tv_2_temp, String.format("%.0f%s", hourlySmall.get(1).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_2_day, weatherIconProvider.getIcon(hourlySmall.get(1).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_3_day, LauncherUtils.formatHour(hourlySmall.get(2).getHour()));
                remoteViews.setTextViewText(R.id.tv_3_temp, String.format("%.0f%s", hourlySmall.get(2).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_3_day, weatherIconProvider.getIcon(hourlySmall.get(2).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_4_day, LauncherUtils.formatHour(hourlySmall.get(3).getHour()));
                remoteViews.setTextViewText(R.id.tv_4_temp, String.format("%.0f%s", hourlySmall.get(3).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_4_day, weatherIconProvider.getIcon(hourlySmall.get(3).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_5_day, LauncherUtils.formatHour(hourlySmall.get(4).getHour()));
                remoteViews.setTextViewText(R.id.tv_5_temp, String.format("%.0f%s", hourlySmall.get(4).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_5_day, weatherIconProvider.getIcon(hourlySmall.get(4).getWeather().get(0).getIcon()));

                remoteViews.setTextViewText(R.id.tv_6_day, LauncherUtils.formatHour(hourlySmall.get(5).getHour()));
                remoteViews.setTextViewText(R.id.tv_6_temp, String.format("%.0f%s", hourlySmall.get(5).getTemp(), Constants.TEMP));
                remoteViews.setImageViewResource(R.id.img_6_day, weatherIconProvider.getIcon(hourlySmall.get(5).getWeather().get(0).getIcon()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the first instance of this widget is placed. The refresh happens only if a
     * Launcher can be reached from this context; otherwise the widget waits for the next update
     * broadcast.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if (Launcher.getLauncher(context) != null && Launcher.getLauncher(context).getWeatherManager() != null)
            Launcher.getLauncher(context).getWeatherManager().refresh();
    }

    /**
     * The superclass first dispatches the standard widget callbacks; for the standard update
     * action that already includes an onUpdate call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();

        Log.d("WeatherWidgetProvider", "onReceive: " + action);
        // Both the launcher's own action and the system update action land here; new data is
        // stored only when the "WEATHER_DATA" bundle is present, otherwise the last stored model
        // is redrawn.
        if ("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            Bundle bundle = intent.getBundleExtra("WEATHER_DATA");
            if (bundle != null) {
                weatherModel = (OpenWeatherModel) bundle.getSerializable("data");
                cityName = bundle.getString("city");
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, WeatherWidget4x2Provider.class);
            // Every placed instance of this provider is redrawn, not just the ids named in the
            // intent.
            int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, appWidgetManager, widgetIds);
        }
    }


    /**
     * Each widget id gets a newly built RemoteViews, so every view the widget shows must be set
     * here in each pass.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_homescreen_4x2);

            // Without location permission the data container is hidden and only the message shows;
            // forecast data is not bound at all in that case.
            if (LauncherUtils.hasLocationPermission(context)) {
                remoteViews.setViewVisibility(R.id.widget_data_container_view, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_no_permission, View.GONE);
                updateWidgetViews(context, remoteViews, weatherModel);
            } else {
                remoteViews.setViewVisibility(R.id.widget_data_container_view, View.GONE);
                remoteViews.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
            }

            Intent intent = new Intent(context, WeatherDetailActivity.class);
            // Starting an activity from a non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntentDetail;
            // FLAG_IMMUTABLE exists only from API 23, hence the version split. Request code 0 with
            // the same intent yields one shared PendingIntent for all widget ids.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentDetail = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentDetail = PendingIntent.getActivity(context, 0, intent, 0);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_root_view, pendingIntentDetail);

            // Replaces the widget's whole view state with this RemoteViews.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
