/*
 * Builds the weather settings page with two rows, the temperature unit and the auto-refresh
 * interval, both kept in the launcher prefs. onCreateView finds the views, fills both labels from
 * prefs through refreshSummaries, then wires each row to a handler that changes the label and
 * writes the new value in one step. A unit change also clears the cached weather. The refresh
 * interval cycles through five fixed keys.
 */
package app.settings;

import app.font.LauncherUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdHelper;

import com.android.launcher3.settings.ui.fragment.BaseToolbarFragment;
import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class WeatherSettingsFragment extends BaseToolbarFragment {

    private ConstraintLayout weatherUnitItem;
    /**
     * Unit label, written by refreshSummaries and onWeatherUnitClicked.
     */
    private TextView weatherUnitValue;
    private ConstraintLayout refreshTimeItem;
    /**
     * Interval label, written by refreshSummaries and onRefreshTimeClicked with the same key to
     * text mapping.
     */
    private TextView refreshTimeValue;

    /**
     * Shows C when the stored unit equals the C constant and F for any other value. Keys "1", "3",
     * "6", "9" and "12" map in order to texts 1 to 5; any other key leaves the label as inflated.
     */
    private void refreshSummaries() {
        if (LauncherUtils.getPrefs(getContext()).getWeatherUnit().equals(Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
            weatherUnitValue.setText(getResources().getString(R.string.value_c));
        } else {
            weatherUnitValue.setText(getResources().getString(R.string.value_f));
        }

        String key = LauncherUtils.getPrefs(getContext()).getWeatherRefreshTime();
        switch (key) {
            case "1":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_1));
                break;
            case "3":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_2));
                break;
            case "6":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_3));
                break;
            case "9":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_4));
                break;
            case "12":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_5));
                break;
        }
    }

    /**
     * Flips the stored unit between C and F. The label is set from the value
     * read before the write. The weather cached in the old unit is dropped, so it is fetched again.
     */
    private void onWeatherUnitClicked(View view) {
        LauncherUtils.getPrefs(getContext()).saveLastWeather(null);
        // Example: a stored C shows F and stores F; a stored F, or any value other than C, shows C
        // and stores C.
        if (LauncherUtils.getPrefs(getContext()).getWeatherUnit().equals(Constants.KEY_WEATHER_UNIT_C_DEGREE)) {
            weatherUnitValue.setText(getResources().getString(R.string.value_f));
            LauncherUtils.getPrefs(getContext()).setWeatherUnit(Constants.KEY_WEATHER_UNIT_F_DEGREE);
        } else {
            weatherUnitValue.setText(getResources().getString(R.string.value_c));
            LauncherUtils.getPrefs(getContext()).setWeatherUnit(Constants.KEY_WEATHER_UNIT_C_DEGREE);
        }
    }

    // Cycles to the next refresh interval, wrapping from 12 back to 1.
    private void onRefreshTimeClicked(View view) {
        // Each case shows the text for the next key and stores that key. An
        // unrecognised stored value makes the click do nothing.
        String key = LauncherUtils.getPrefs(getContext()).getWeatherRefreshTime();
        // For example a stored "9" shows text 5 and stores "12"; the next click shows text 1 and
        // stores "1".
        switch (key) {
            case "1":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_2));
                LauncherUtils.getPrefs(getContext()).setWeatherRefreshTime("3");
                break;
            case "3":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_3));
                LauncherUtils.getPrefs(getContext()).setWeatherRefreshTime("6");
                break;
            case "6":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_4));
                LauncherUtils.getPrefs(getContext()).setWeatherRefreshTime("9");
                break;
            case "9":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_5));
                LauncherUtils.getPrefs(getContext()).setWeatherRefreshTime("12");
                break;
            case "12":
                refreshTimeValue.setText(getString(R.string.weather_auto_refresh_text_1));
                LauncherUtils.getPrefs(getContext()).setWeatherRefreshTime("1");
                break;
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static WeatherSettingsFragment newInstance() {
        WeatherSettingsFragment fragment = new WeatherSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getToolbarTitle() {
        return R.string.weather;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_ios_weather, container, false);
        AdHelper.loadBanner(getActivity(), view, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        weatherUnitItem = view.findViewById(R.id.item_weather_unit);
        weatherUnitValue = view.findViewById(R.id.tv_weather_units_value);
        refreshTimeItem = view.findViewById(R.id.item_refresh_time);
        refreshTimeValue = view.findViewById(R.id.tv_refresh_time_value);
        // Runs only after all four views are found, since it writes into both value labels.
        refreshSummaries();
        weatherUnitItem.setOnClickListener(v -> onWeatherUnitClicked(v));
        refreshTimeItem.setOnClickListener(v -> onRefreshTimeClicked(v));
        return view;
    }
}
