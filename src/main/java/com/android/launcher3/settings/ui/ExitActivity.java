/*
 * Shows the exit layout for one second, then finishes the activity and removes its task from
 * recents.
 */
package com.android.launcher3.settings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * The goodbye screen after the settings are left; it closes itself.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The handler posts to the main looper of the thread calling onCreate, so the finish runs
        // on the UI thread about 1000 ms after creation.
        new Handler().postDelayed(this::finishAndRemoveTask, 1000L);
    }
}
