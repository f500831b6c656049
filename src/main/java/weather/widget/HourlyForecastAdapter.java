/*
 * Binds a list of hourly forecast entries into RecyclerView rows, one row per entry. The
 * constructor keeps the caller's list itself, so getItemCount and onBindViewHolder always read
 * that same list, and changes to it appear only after the owner notifies the adapter. Each bind
 * sets text colors by dark mode, the formatted hour, the rounded temperature and a weather icon
 * loaded through Glide at a fixed 26dp square. Rows are inflated from a theme-wrapped context.
 */
package weather.widget;

import app.font.LauncherUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.weatherapp.WeatherYahooIconProvider;
import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.weatherapp.modelcustom.Hourly;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import app.icons.IconSizeProvider;
import theme.ThemeHelper;

import java.util.List;

public class HourlyForecastAdapter extends RecyclerView.Adapter<HourlyForecastAdapter.ForecastViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    private final IconSizeProvider iconSizeProvider;
    private List<Hourly> hours;
    private WeatherYahooIconProvider iconProvider;

    public HourlyForecastAdapter(Context context, List<Hourly> hours) {
        this.context = context;
        this.iconProvider = new WeatherYahooIconProvider(context);
        this.hours = hours;
        // Rows inflate from a context wrapped by the theme helper, so attributes in the row layout
        // resolve against that theme rather than the plain context passed in.
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.getThemedContext(context, 4));
        this.iconSizeProvider = LauncherUtils.getIconSizeFactory().get(context);
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        Hourly hour = hours.get(position);

        // Dark mode gets all_apps_container_color and light mode the _dark variant; colors are
        // reset on every bind because recycled rows keep the colors of their previous bind.
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
            holder.lowTempText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
            holder.highTempText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
        } else {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color_dark));
            holder.lowTempText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color_dark));
            holder.highTempText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color_dark));
        }

        // The hour value is the entry's timestamp, which WeatherWidget compares to the clock as
        // seconds, narrowed to int before LauncherUtils formats it for display.
        String day = LauncherUtils.formatHour(hour.getHour().intValue());
        holder.dayText.setText(String.format("%s", day));

        // %.0f rounds the temperature to a whole number followed by the unit suffix; for example
        // 21.6 shows as 22 and 21.4 as 21.
        holder.lowTempText.setText(String.format("%.0f%s", hour.getTemp(),
                Constants.TEMP));

        // Falls back to the cloudy drawable when the entry has no or an empty weather list, or its
        // first item is null.
        int iconRes = R.drawable.ic_cloudy;
        if (hour.getWeather() != null && !hour.getWeather().isEmpty() && hour.getWeather().get(0) != null ) {
            iconRes = iconProvider.getIcon(hour.getWeather().get(0).getIcon());
        }

        // The override makes Glide decode the drawable at 26dp converted to pixels on both sides,
        // whatever the drawable's own size.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.override(LauncherUtils.dpToPx(26, context), LauncherUtils.dpToPx(26, context));

        Glide
                .with(context)
                .load(iconRes)
                .apply(options)
                .into(holder.iconView);
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params resolve.
        View itemView = inflater.inflate(R.layout.item_weather_forecast_widget, parent, false);
        return new ForecastViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    /**
     * Looks up each row's views once at inflation so binding never searches the view hierarchy
     * again.
     */
    public static class ForecastViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView dayText, lowTempText, highTempText;
        ImageView iconView;

        public ForecastViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.item_weather_forecast_container);
            this.dayText = itemView.findViewById(R.id.weather_forecast_day);
            this.lowTempText = itemView.findViewById(R.id.weather_low_degree);
            this.highTempText = itemView.findViewById(R.id.weather_high_degree);
            this.iconView = itemView.findViewById(R.id.weather_image);
        }
    }
}
