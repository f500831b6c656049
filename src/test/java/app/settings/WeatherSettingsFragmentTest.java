/*
 * Hosts WeatherSettingsFragment in a bare AppCompatActivity under Robolectric and drives its two
 * setting rows by click. The refresh row's stored value is read back after each click through
 * LauncherUtils.getPrefs, the same preference store the fragment writes. After the unit click, a
 * WeatherManager is built on the host and fetches for the located point. Its temperature is
 * compared with OpenWeatherServer's imperial forecast, which shows that the fetch read the new
 * unit from the shared preferences.
 */
package app.settings;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.font.LauncherUtils;

import com.android.launcher3.weatherapp.WeatherManager;
import com.android.launcher3.weatherapp.WeatherStandIns;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.android.launcher3.weatherapp.modelcustom.OpenWeatherModel;
import com.google.gson.Gson;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.OpenWeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherStandIns.AddressGeocoder.class)
public class WeatherSettingsFragmentTest {
    @Rule
    public WeatherStandIns standIns = new WeatherStandIns();

    @Test
    public void switchesTheUnitForTheNextFetchAndCyclesTheRefreshInterval() throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its views can be found on the host
        // straight after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherSettingsFragment.newInstance()).commitNow();
        TextView unit = host.findViewById(R.id.tv_weather_units_value);
        TextView refresh = host.findViewById(R.id.tv_refresh_time_value);
        // These are the defaults before any click: Celsius and an hourly refresh.
        assertEquals("°C", unit.getText().toString());
        assertEquals("Every hour", refresh.getText().toString());

        // Each click's stored interval is appended, so the whole cycle is checked in one string.
        StringBuilder cycle = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            host.findViewById(R.id.item_refresh_time).performClick();
            cycle.append(LauncherUtils.getPrefs(host).getRefreshInterval()).append(' ');
        }
        // Five clicks from the default give 3, 6, 9 and 12, then wrap to 1, so the label reads as
        // it did before the clicks.
        assertEquals("3 6 9 12 1 ", cycle.toString());
        assertEquals("Every hour", refresh.getText().toString());

        host.findViewById(R.id.item_weather_unit).performClick();
        assertEquals("°F", unit.getText().toString());
        WeatherStandIns.locate(1.35, 103.82);
        WeatherStandIns.streetAddress("Singapore", null, null);
        List<LastWeatherData> results = new ArrayList<>();
        // checkGPS starts an asynchronous fetch whose result arrives through results::add, and
        // await polls until the first LastWeatherData is there.
        new WeatherManager(host, false, results::add).checkGPS();
        await(() -> !results.isEmpty());
        OpenWeatherModel model = results.get(0).getOpenWeatherModel();
        // The expected value is the server's imperial answer for the same coordinates at the
        // fetched model's own current time, parsed with Gson. A match within 0.01 shows the fetch
        // used °F.
        float imperial = new Gson().fromJson(OpenWeatherServer.forecast(1.35, 103.82, "imperial",
                model.getCurrent().getTime()), OpenWeatherModel.class).getCurrent().getTemp();
        assertEquals(imperial, model.getCurrent().getTemp(), 0.01f);
    }
}
