/*
 * Shows a full-screen splash, then opens the settings hub after 3350 ms and finishes. When auto
 * launch is off, it opens the setup wizard at once and finishes without drawing anything. The
 * pending open is posted on the instance handler, and onDestroy removes it. Back is ignored
 * meanwhile.
 */
package com.android.launcher3.settings.ui;

import app.font.LauncherUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.AdmobUtils;

import com.android.launcher3.winzard.SetupWizardActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import com.wang.avi.AVLoadingIndicatorView;

import helpers.WindowUtils;

import theme.ThemeHelper;

public class SplashActivity extends Activity {
    /**
     * Holds the delayed openSettings call so that onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    /**
     * Left empty so that Back cannot dismiss the splash before it hands over.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!LauncherUtils.getPrefs(this).isAutoLaunch()) {
            startActivity(new Intent(this, SetupWizardActivity.class));
            finish();
            return;
        }
        // Hides the status and navigation bars and lays content out behind them; with
        // IMMERSIVE_STICKY, a swipe shows the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Cutout modes exist from API 28; short-edges mode lets the splash draw into the display
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowUtils.applyCutoutMode(getWindow().getAttributes(),
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        setContentView(R.layout.activity_splash);
        applyTextColors();
        AdmobUtils.preload(this);
        handler.postDelayed(this::openSettings, 3350L);
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before its delay (rotated or closed) opens no settings.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsiOSActivity.class));
        finish();
    }

    /**
     * Picks text and background colors from the dark-theme check. A dark theme uses a light text
     * color on the dark background. A light theme reuses that dark color for the text on a light
     * title background. The same color tints the three texts and the loading indicator.
     */
    public void applyTextColors() {
        int resColor;
        View viewById;
        int backgroundColor;
        boolean isDarkTheme = ThemeHelper.darkModeChecker.isDarkTheme(2);
        if (isDarkTheme) {
            resColor = getResources().getColor(R.color.white_fa);
            viewById = findViewById(R.id.content);
            backgroundColor = getResources().getColor(R.color.color_widget_setting_background_dark);
        } else {
            resColor = getResources().getColor(R.color.color_widget_setting_background_dark);
            viewById = findViewById(R.id.content);
            backgroundColor = getResources().getColor(R.color.lollipop_light_title_bg);
        }
        viewById.setBackgroundColor(backgroundColor);
        ((TextView) findViewById(R.id.text1)).setTextColor(resColor);
        ((TextView) findViewById(R.id.text2)).setTextColor(resColor);
        ((TextView) findViewById(R.id.text3)).setTextColor(resColor);
        ((AVLoadingIndicatorView) findViewById(R.id.loading)).setIndicatorColor(resColor);
    }
}
