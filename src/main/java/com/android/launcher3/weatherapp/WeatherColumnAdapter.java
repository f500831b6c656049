/*
 * Binds each hourly forecast in a caller-owned list to a column holding the hour, a condition icon
 * and a rounded temperature. The adapter keeps the very list object passed in and never edits it,
 * so the caller changes that list and then calls a notify method for the view to redraw. Icons
 * come from WeatherYahooIconProvider, keyed by the first condition's OpenWeather icon code.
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
import com.android.launcher3.weatherapp.modelcustom.Hourly;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;

/**
 * The hourly columns of the detail screen: hour, icon and temperature. It shows the caller's
 * list, which the caller refills and then notifies.
 */
public class WeatherColumnAdapter extends RecyclerView.Adapter<WeatherColumnAdapter.ColumnHolder> {
    private final Context context;
    /**
     * The same list object as the caller's, read on every bind and count, so it must not change
     * without a notify call.
     */
    private final ArrayList<Hourly> hours;
    private final WeatherYahooIconProvider iconProvider;

    public WeatherColumnAdapter(Context context, ArrayList<Hourly> hours) {
        this.context = context;
        this.hours = hours;
        // Built once per adapter and shared by every bind.
        this.iconProvider = new WeatherYahooIconProvider(context);
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_column, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        Hourly hourly = hours.get(position);
        holder.hour.setText(LauncherUtils.formatHour(hourly.getHour()));
        // %.0f rounds to whole degrees and appends the degree sign: a temp of 21.6 shows as "22°".
        holder.temperature.setText(String.format("%.0f%s", hourly.getTemp(), Constants.TEMP));
        // Only the first condition is used; a null or empty list passes null, which gives the
        // cloudy drawable.
        holder.icon.setImageResource(iconProvider.getIcon(hourly.getWeather() == null || hourly.getWeather().isEmpty()
                ? null : hourly.getWeather().get(0).getIcon()));
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final TextView hour;
        final ImageView icon;
        final TextView temperature;

        ColumnHolder(View itemView) {
            super(itemView);
            hour = itemView.findViewById(R.id.tv_column_hour);
            icon = itemView.findViewById(R.id.img_column_icon);
            temperature = itemView.findViewById(R.id.tv_column_temperature);
        }
    }
}
