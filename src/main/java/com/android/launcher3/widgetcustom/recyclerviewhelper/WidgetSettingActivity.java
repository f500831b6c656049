/*
 * Lets the user reorder widgets and move them between shown and hidden groups, then save or
 * discard the result. onCreate picks the theme before inflating the layout and wires the
 * RecyclerView to WidgetSettingAdapter. It routes drags through DragCallback and an
 * ItemTouchHelper to the adapter's onItemMove. The list loaded from WidgetSettingsStore is handed
 * to the adapter, which edits it in place; Done saves that same list, while Cancel closes without
 * saving.
 */
package com.android.launcher3.widgetcustom.recyclerviewhelper;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;
import widgetdata.WidgetSettingsStore;

import java.util.ArrayList;

public class WidgetSettingActivity extends AppCompatActivity {
    /**
     * Saves whatever order the adapter has left in items, since the adapter holds this same list
     * and reorders it on every move.
     */
    private void onDoneClicked(ArrayList items, View itemView) {
        WidgetSettingsStore.save(getApplicationContext(), items);
        finish();
    }

    private void onCancelClicked(View itemView) {
        finish();
    }

    /**
     * Looks views up by id, so it only works after setContentView has run.
     */
    public void applyThemeColors() {
        int textColor;
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            textColor = getResources().getColor(R.color.all_apps_container_color);
            findViewById(R.id.content).setBackgroundColor(getResources().getColor(R.color.color_widget_setting_background_dark));
        } else {
            findViewById(R.id.content).setBackgroundColor(getResources().getColor(R.color.white_fa));
            textColor = getResources().getColor(R.color.all_apps_container_color_dark);
        }
        ((TextView) findViewById(R.id.tv_app_title)).setTextColor(textColor);
        ((TextView) findViewById(R.id.tv_app_title_content)).setTextColor(textColor);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick up its styles.
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            setTheme(R.style.WidgetSettingThemeDark);
        } else {
            setTheme(R.style.WidgetSettingThemeLight);
            // The light status bar flag exists only from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark status icons on the light theme.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The translucent status is cleared so the bar colors apply.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        setContentView(R.layout.activity_widget_setting);
        RecyclerView recyclerView = findViewById(R.id.widget_setting_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        WidgetSettingAdapter adapter = new WidgetSettingAdapter(this);
        DragCallback dragCallback = new DragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        // The adapter needs the helper to start drags from its handle views, because DragCallback
        // turns long-press dragging off.
        adapter.setItemTouchHelper(itemTouchHelper);
        recyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ArrayList items = WidgetSettingsStore.load(getApplicationContext());
        adapter.setItems(items);
        findViewById(R.id.btn_done).setOnClickListener(view -> onDoneClicked(items, view));
        findViewById(R.id.btn_cancel).setOnClickListener(view -> onCancelClicked(view));
        applyThemeColors();
    }
}
