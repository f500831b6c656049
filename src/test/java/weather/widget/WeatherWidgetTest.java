/*
 * Tests WeatherWidget, with location, address and weather answers coming from the WeatherStandIns
 * rule and its AddressGeocoder shadow. Each test fixes a location, builds a Launcher as the card's
 * context, asks the card to refresh and waits for the city label to fill. One test checks the
 * shown fields and that the expanded hourly strip carries over to a new card. The other empties
 * every hour's weather list in the cached JSON and checks that the strip still lays out all six
 * hours.
 */
package weather.widget;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.font.LauncherUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.weatherapp.WeatherStandIns;
import com.android.launcher3.weatherapp.modelcustom.Hourly;
import com.android.launcher3.weatherapp.modelcustom.LastWeatherData;
import com.google.gson.Gson;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherStandIns.AddressGeocoder.class)
public class WeatherWidgetTest {
    @Rule
    public WeatherStandIns standIns = new WeatherStandIns();

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWeatherAndRemembersTheMoreHoursArrow() throws Exception {
        WeatherStandIns.locate(59.91, 10.75);
        WeatherStandIns.streetAddress("Oslo", null, null);
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        WeatherWidget card = new WeatherWidget(launcher);
        card.updateLocationState();
        // The refresh completes later; a non-empty city label is taken as the sign that the data
        // has been shown.
        await(() -> text(card, R.id.tv_city).length() > 0);

        assertEquals("Oslo", text(card, R.id.tv_city));
        assertEquals("Snow", text(card, R.id.description));
        assertEquals("Humidity: 80%", text(card, R.id.humidity));
        // Temperatures are matched by pattern only: an optional minus, digits and a degree sign,
        // and for the range two such values joined by " / ".
        assertTrue(text(card, R.id.temperature).matches("-?\\d+°"));
        assertTrue(text(card, R.id.temperatureRange).matches("-?\\d+° / -?\\d+°"));
        assertEquals(6, ((RecyclerView) card.findViewById(R.id.recycler_view_more_weather)).getAdapter().getItemCount());

        View more = card.findViewById(R.id.ll_more_weather);
        assertEquals(View.GONE, more.getVisibility());
        card.findViewById(R.id.tvShowMore).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        // A new card opens expanded, with the arrow at 90 degrees, so the state is kept outside
        // the first card.
        WeatherWidget again = new WeatherWidget(launcher);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_more_weather).getVisibility());
        assertEquals(90f, again.findViewById(R.id.tvShowMore).getRotation(), 0f);
        again.findViewById(R.id.tvShowMore).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_more_weather).getVisibility());
    }

    @Test
    public void anHourWithAnEmptyWeatherListStillShowsInTheStrip() throws Exception {
        WeatherStandIns.locate(59.91, 10.75);
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        WeatherWidget card = new WeatherWidget(launcher);
        card.updateLocationState();
        await(() -> text(card, R.id.tv_city).length() > 0);
        // The cached weather JSON is read, altered and saved back, so the next card builds from
        // the edited copy.
        LastWeatherData cached = new Gson().fromJson(LauncherUtils.getPrefs(launcher).getLastWeatherJson(), LastWeatherData.class);
        for (Hourly hour : cached.getOpenWeatherModel().getHourly()) {
            hour.getWeather().clear();
        }
        LauncherUtils.getPrefs(launcher).saveLastWeather(new Gson().toJson(cached));
        WeatherWidget again = new WeatherWidget(launcher);
        again.updateLocationState();
        RecyclerView hours = again.findViewById(R.id.recycler_view_more_weather);
        assertEquals(6, hours.getAdapter().getItemCount());
        // Exact width and unspecified height let the strip size to its rows; six children after
        // layout means every hour got a view.
        hours.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        hours.layout(0, 0, 1000, hours.getMeasuredHeight());
        assertEquals(6, hours.getChildCount());
    }
}
