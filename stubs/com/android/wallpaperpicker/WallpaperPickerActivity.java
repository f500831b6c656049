/* Stand-in for AOSP's WallpaperPicker (com.android.wallpaperpicker.WallpaperPickerActivity), which
 * is not published as a library: it offers the app's wallpaper and sets it when tapped. */
package com.android.wallpaperpicker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import app.font.LauncherUtils;

public class WallpaperPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView wallpaper = new ImageView(this);
        wallpaper.setId(R.id.img_wallpaper_suggested);
        wallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        wallpaper.setImageResource(R.drawable.bg_splash);
        wallpaper.setOnClickListener(v -> LauncherUtils.setWallpaper(this, R.drawable.bg_splash, success -> {
            setResult(success ? RESULT_OK : RESULT_CANCELED);
            finish();
        }));
        setContentView(wallpaper);
    }
}
