/*
 * Binds each daily forecast in a caller-owned list to a row holding the weekday, a condition icon
 * and the rounded low and high. The adapter keeps the very list passed in and never edits it, so
 * the caller changes it and then notifies. Icons come from WeatherYahooIconProvider, keyed by the
 * first condition's icon code.
 */
package com.android.launcher3.weatherapp;

import app.font.LauncherUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.Daily;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;

/**
 * The daily rows of the detail screen: weekday, icon, low and high. It shows the caller's list,
 * which the caller refills and then notifies.
 */
public class WeatherRowAdapter extends RecyclerView.Adapter<WeatherRowAdapter.RowHolder> {
    private final Context context;
    /**
     * The caller's list, read on every bind and count; the caller must notify after changing it.
     */
    private final ArrayList<Daily> days;
    private final WeatherYahooIconProvider iconProvider;

    public WeatherRowAdapter(Context context, ArrayList<Daily> days) {
        this.context = context;
        this.days = days;
        this.iconProvider = new WeatherYahooIconProvider(context);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Daily daily = days.get(position);
        // getDay is in seconds, and the long literal makes the product long, so 1,700,000,000
        // seconds becomes 1,700,000,000,000 ms without int overflow before formatDate applies the
        // "EEEE" weekday pattern.
        holder.day.setText(LauncherUtils.formatDate(daily.getDay() * 1000L, "EEEE"));
        // Needs a non-null dailyTemp on every Daily; the min and max are rounded, so 12.4 shows
        // "12°".
        holder.low.setText(String.format("%.0f%s", daily.getDailyTemp().getMin(), Constants.TEMP));
        holder.high.setText(String.format("%.0f%s", daily.getDailyTemp().getMax(), Constants.TEMP));
        // Uses only the first condition; a null or empty list gives the cloudy drawable.
        holder.icon.setImageResource(iconProvider.getIcon(daily.getWeather() == null || daily.getWeather().isEmpty()
                ? null : daily.getWeather().get(0).getIcon()));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final ImageView icon;
        final TextView low;
        final TextView high;

        RowHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.tv_row_day);
            icon = itemView.findViewById(R.id.img_row_icon);
            low = itemView.findViewById(R.id.tv_row_low);
            high = itemView.findViewById(R.id.tv_row_high);
        }
    }
}
