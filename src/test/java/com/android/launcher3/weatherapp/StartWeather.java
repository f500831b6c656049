/*
 * Renders two screens to image files while running the real launcher and detail activity under
 * Robolectric's native graphics. The WeatherStandIns rule serves the weather data for the test.
 * start() places the device and brings up the home activity. It then builds the card on that
 * activity and waits until the city text fills in before drawing the card. Next it taps the card
 * and builds the detail activity from the intent the tap recorded, then draws that screen's whole
 * window. write() runs the main looper first, so work posted from other threads lands before
 * anything is measured.
 */
package com.android.launcher3.weatherapp;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import weather.widget.WeatherWidget;

/**
 * Starts the launcher with the weather stand-ins and a location near Lyon, creates the weather
 * card in it, taps the card and writes the card and the detail screen to
 * target/weather-card.png and target/weather-detail.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWeather {
    @Rule
    public WeatherStandIns standIns = new WeatherStandIns();

    /**
     * Twenty rounds of idle plus 50 ms sleeps give about one second of settling. A height of zero
     * or less measures the view unconstrained, so it takes its natural height; a positive height
     * forces that height exactly. The bitmap always uses the measured height. The path is relative
     * to the working directory, so FileOutputStream throws if target/ does not exist there.
     */
    private static void write(View view, int width, int height, String name) throws Exception {
        // Glide loads the icons on its own threads: give them time to land.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The splash drawable is painted first as a backdrop, so transparent parts of the view
        // show it instead of an empty bitmap. The order matters: drawing it after the view would
        // cover the view.
        Drawable wallpaper = ContextCompat.getDrawable(view.getContext(), R.drawable.bg_splash);
        wallpaper.setBounds(0, 0, width, bitmap.getHeight());
        wallpaper.draw(canvas);
        view.draw(canvas);
        File out = new File("target/" + name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        WeatherStandIns.locate(45.76, 4.84);
        Context context = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The class is whatever activity answers the home intent and is created by reflection. The
        // cast to Launcher throws if that activity is not a Launcher.
        String name = context.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        Launcher launcher = (Launcher) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), home)
                .setup().get();
        WeatherWidget card = new WeatherWidget(launcher);
        card.updateLocationState();
        // updateLocationState starts the fetch. The city text becoming non-empty is the only sign
        // used that the data has arrived.
        await(() -> ((TextView) card.findViewById(R.id.tv_city)).length() > 0);
        // The show-more control is tapped before the capture, so the image shows the card in that
        // state.
        card.findViewById(R.id.tvShowMore).performClick();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // A height of 0 lets the card pick its own height at the full display width.
        write(card, width, 0, "weather-card.png");

        card.findViewById(R.id.ll_weather_view).performClick();
        // The tap only records the intent on the launcher's shadow, so the detail activity is
        // built by hand from that recorded intent.
        Intent detail = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
        // The container turns visible only after the asynchronous fetch has filled the screen;
        // await gives up after 10 s.
        await(() -> screen.findViewById(R.id.weather_detail_container).getVisibility() == View.VISIBLE);
        write(screen.getWindow().getDecorView(), width, context.getResources().getDisplayMetrics().heightPixels,
                "weather-detail.png");
    }
}
