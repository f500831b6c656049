/*
 * Bottom card of the left page. It has an edit button that opens the widget settings screen and a
 * credit line whose leading title links to the weather provider's site. The text colour follows
 * the dark-mode check made at construction, and LeftPageView toggles the credit line through
 * setWeatherInfoTextStatus.
 */
package app.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import theme.ThemeHelper;
import com.android.launcher3.Launcher;
import com.android.launcher3.widgetcustom.recyclerviewhelper.WidgetSettingActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class WeatherEditWidget extends FrameLayout {

    private Launcher launcher;
    private TextView weatherInfoText;


    public WeatherEditWidget(Context context) {
        this(context, null);
    }

    public WeatherEditWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherEditWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);

    }

    private void initLayout(Context context) {

        View rootView = inflate(context, R.layout.widget_edit, null);

        launcher = Launcher.getLauncher(context);

        rootView.findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(launcher, WidgetSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.startActivity(intent);
            }
        });

        // Same theme rule as the battery card: dark mode takes the light container colour, and
        // anything else the dark one.
        boolean isDarkTheme = ThemeHelper.darkModeChecker.isDarkMode();
        int color = isDarkTheme ? launcher.getResources().getColor(R.color.all_apps_container_color) :
                launcher.getResources().getColor(R.color.all_apps_container_color_dark);

        // The same view is cast to TextView to set its colour, so btn_edit must be a TextView in
        // the layout.
        TextView editBtn = rootView.findViewById(R.id.btn_edit);
        editBtn.setTextColor(color);

        weatherInfoText = rootView.findViewById(R.id.tv_yahoo_info);


        // The credit text is the weather title, a space, then the info string; only the title part
        // becomes the link.
        String weatherTitle = getResources().getString(R.string.pref_weather_title);
        String temp = getResources().getString(R.string.weather_info);
        String all = weatherTitle + " " + temp;
        SpannableString ss = new SpannableString(all);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = "https://openweathermap.org";
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    launcher.startActivity(browse);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link white in both themes, overriding the link colour that super sets.
                ds.setColor(Color.WHITE);
            }
        };

        // The span covers 0 up to the title's length, so a 7-character title makes characters 0 to
        // 6 clickable. EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
        // its edges.
        ss.setSpan(clickableSpan, 0, weatherTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        weatherInfoText.setText(ss);
        // LinkMovementMethod is what makes the span respond to taps.
        weatherInfoText.setMovementMethod(LinkMovementMethod.getInstance());


        addView(rootView);

    }

    /**
     * GONE removes the credit line from layout rather than only hiding it.
     */
    public void setWeatherInfoTextStatus(boolean visible) {
        if (weatherInfoText != null) {
            weatherInfoText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
