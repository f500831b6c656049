/*
 * Lets the user change a widget's background color and title, keyed by the providerName extra in
 * LauncherPrefs. onCreate reads the stored color string and title, shows a preview image passed as
 * bytes, and lists five fixed color choices in a ThemeAdapter. The adapter marks the choice whose
 * formatted color equals the stored string. Picking a row updates the preview and selectedColor,
 * or opens a color dialog for the Custom row. Saving writes only what changed, and returns
 * RESULT_OK with an "alternateWidget" extra only when something was written.
 */
package com.android.launcher3.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.compat.AppWidgetManagerCompat;
import com.android.launcher3.preferences.LauncherPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import com.pavelsikun.vintagechroma.ChromaDialog;
import com.pavelsikun.vintagechroma.ChromaUtil;
import com.pavelsikun.vintagechroma.IndicatorMode;
import com.pavelsikun.vintagechroma.colormode.ColorMode;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeHelper;

import ui.WindowStyler;

import app.font.LauncherUtils;

public class EditWidgetActivity extends AppCompatActivity {

    /**
     * Its background must be a GradientDrawable, or the cast in setPreviewColor throws
     * ClassCastException.
     */
    private RelativeLayout colorPreview;
    /**
     * Set only when the "widgetBitmap" extra is present. While it is null, Glide shows the battery
     * error drawable instead.
     */
    private Bitmap widgetBitmap;

    private ImageView widgetImage;

    /**
     * The stored color string as read on open. saveSettings compares selectedColor against it as
     * text, so only an exact string match counts as unchanged.
     */
    private String originalColor;
    private String selectedColor;

    private ArrayList<ThemeOption> themes;
    private ThemeAdapter themeAdapter;
    private String providerName;
    private LauncherPrefs preferences;

    private EditText titleEdit;
    private ImageButton resetButton;

    /**
     * The title shown on open, which falls back to the widget's label when nothing is stored.
     * saveSettings uses it to detect edits.
     */
    private String savedTitle;
    private String defaultTitle;

    private void setPreviewColor(int color) {
        ((GradientDrawable) colorPreview.getBackground()).setColor(color);
    }

    /**
     * List order fixes each row's adapter position, and findSelectedThemeIndex returns that
     * position. Default resolves to the dark or light background depending on the current mode.
     * Custom is built from originalColor, so this must run after originalColor is set.
     * Color.parseColor throws IllegalArgumentException if that string is not a parseable color.
     */
    private void initThemes() {
        themes = new ArrayList<>();
        themes.add(new ThemeOption(getResources().getString(R.string.theme_default),
                ThemeHelper.darkModeChecker.isDarkMode() ? ContextCompat.getColor(this, R.color.color_widget_background_dark) : ContextCompat.getColor(this, R.color.color_widget_background_light)));
        themes.add(new ThemeOption(getResources().getString(R.string.str_transparent),
                ContextCompat.getColor(this, R.color.transparent)));
        themes.add(new ThemeOption(getResources().getString(R.string.theme_light),
                ContextCompat.getColor(this, R.color.color_widget_background_light)));
        themes.add(new ThemeOption(getResources().getString(R.string.theme_dark),
                ContextCompat.getColor(this, R.color.color_widget_background_dark)));
        themes.add(new ThemeOption(getResources().getString(R.string.theme_custom),
                Color.parseColor(originalColor)));
    }

    /**
     * The first match wins. For example, if the stored string equals the formatted dark background
     * and dark mode is on, Default at index 0 matches before Dark at index 3. With no match it
     * falls back to 0.
     */
    private int findSelectedThemeIndex(List<ThemeOption> themes) {
        for (int i = 0; i < themes.size(); ++i) {
            if (preferences.getPreferenceValue(providerName)
                    .equals(ChromaUtil.getFormattedColorString(themes.get(i).getColor(), true))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only fills the field with the widget label and moves the cursor to the end. Nothing is
     * persisted until save.
     */
    private void resetTitle(View v) {
        titleEdit.setText(defaultTitle);
        titleEdit.setSelection(titleEdit.getText().length());
        titleEdit.requestFocus();
    }

    /**
     * Stores the color in the same formatted ARGB string form that findSelectedThemeIndex compares
     * against.
     */
    private void onColorSelected(int color) {
        Log.d("Color selected", "Color: " + ChromaUtil.getFormattedColorString(color, true));
        setPreviewColor(color);
        selectedColor = ChromaUtil.getFormattedColorString(color, true);
    }

    /**
     * The Custom row is recognized by its label text. The dialog always starts from originalColor,
     * not from the color picked during this session.
     */
    private void onThemeSelected(View view) {
        ThemeOption theme = themeAdapter.getSelectedItem();
        if (theme.getName().equals(getResources().getString(R.string.theme_custom))) {
            new ChromaDialog.Builder()
                    .initialColor(Color.parseColor(originalColor))
                    .colorMode(ColorMode.ARGB)
                    .indicatorMode(IndicatorMode.HEX)
                    .onColorSelected(color -> onColorSelected(color))
                    .create()
                    .show(getSupportFragmentManager(), getResources().getString(R.string.backup_edit_widget));
        } else {
            setPreviewColor(theme.getColor());
            selectedColor = ChromaUtil.getFormattedColorString(theme.getColor(), true);
        }
    }

    /**
     * The color is written only if its string differs from the one read on open. A trimmed title
     * equal to the widget label is stored as "", so onCreate's empty check falls back to the
     * label. For example, " Battery " with label "Battery" stores "". When nothing changed, no
     * result is set, and the activity finishes with the default canceled result.
     */
    private void saveSettings() {
        boolean needsNotification = false;
        if (!selectedColor.equals(originalColor)) {
            preferences.saveString(providerName, selectedColor);
            needsNotification = true;
        }
        String editedTitle = titleEdit.getText().toString().trim();
        if (!editedTitle.equals(savedTitle)) {
            if (editedTitle.equals(defaultTitle)) {
                preferences.putStringPair(providerName, "");
            } else {
                preferences.putStringPair(providerName, editedTitle);
            }
            needsNotification = true;
        }
        if (needsNotification) {
            Intent result = new Intent();
            result.putExtra("alternateWidget", "-1");
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and preparation are applied before super.onCreate so they take effect before any
        // view is inflated.
        ThemeHelper.darkModeChecker.applyTheme(this);
        LauncherUtils.prepareActivity(this);
        preferences = LauncherUtils.getPrefs(this);
        preferences.isEmptyPage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_widget);
        // getInt returns 0 when "appWidgetId" is absent, so only an explicit -1 ends the activity
        // at the check below.
        providerName = getIntent().getExtras().getString("providerName");
        int appWidgetId = getIntent().getExtras().getInt("appWidgetId");
        Log.d("EditWidget", "mProviderName = " + providerName);
        Log.d("EditWidget", "appWidgetId = " + appWidgetId);
        if (providerName == null || appWidgetId == -1) {
            finish();
            return;
        }
        titleEdit = findViewById(R.id.title);
        resetButton = findViewById(R.id.reset_title);
        savedTitle = preferences.getStringKey(providerName);
        // The widget's label from the system widget info serves as the default title that reset
        // and save compare against.
        defaultTitle = AppWidgetManagerCompat.getInstance(this).getAppWidgetInfo(appWidgetId).loadLabel(getPackageManager());
        if (TextUtils.isEmpty(savedTitle)) savedTitle = defaultTitle;
        titleEdit.setText(savedTitle);
        resetButton.setOnClickListener(v -> resetTitle(v));
        // Both start equal, so saving without picking a color writes no color.
        selectedColor = originalColor = preferences.getPreferenceValue(providerName);
        setTitle(getResources().getString(R.string.backup_edit_widget));
        WindowStyler.Companion.apply(this);
        colorPreview = findViewById(R.id.current_color);
        setPreviewColor(Color.parseColor(preferences.getPreferenceValue(providerName)));
        if(getIntent().hasExtra("widgetBitmap")) {
            byte[] byteArray = getIntent().getByteArrayExtra("widgetBitmap");
            widgetBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        widgetImage = findViewById(R.id.img_widget);
        // The preview is rounded with the widget background radius, and the error drawable covers
        // a missing or undecodable bitmap.
        Glide.with(this)
                .load(widgetBitmap)
                .error(R.drawable.widget_battery_2x2)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.widget_background_radius))))
                .into(widgetImage);
        RecyclerView recyclerView = findViewById(R.id.widgetRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        initThemes();
        // The adapter's starting selection comes from the stored color. It must be created after
        // initThemes has filled the list it indexes.
        recyclerView.setAdapter(themeAdapter = new ThemeAdapter(
                this, themes, findSelectedThemeIndex(themes), view -> onThemeSelected(view)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_widget, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // When no bitmap was passed, widgetBitmap is null and the resulting exception is
            // caught here.
            if (!widgetBitmap.isRecycled()) {
                widgetBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single-choice list over the activity's own ThemeOption list. selectedPosition is the only
     * selection state, and the activity reads it through getSelectedItem.
     */
    public static class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        private Context mContext;
        private int selectedPosition;
        private View.OnClickListener clickListener;
        private ArrayList<ThemeOption> themeItems;

        public ThemeAdapter(Context context, ArrayList<ThemeOption> items, int position, View.OnClickListener listener) {
            mContext = context;
            themeItems = items;
            clickListener = listener;
            selectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return themeItems.size();
        }

        /**
         * Returns null only for position -1. findSelectedThemeIndex never returns -1, so a row is
         * selected from the start.
         */
        public ThemeOption getSelectedItem() {
            if (selectedPosition != -1) {
                return themeItems.get(selectedPosition);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            holder.bindItem(themeItems.get(position));
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_widget_theme, parent, false);
            return new ThemeViewHolder(itemView);
        }

        class ThemeViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView checkIcon;

            ThemeViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.textView);
                checkIcon = itemView.findViewById(R.id.imageView);
            }

            /**
             * The old row is marked changed before selectedPosition moves, so its later rebind
             * sees the new position and hides its check. The listener runs last, so
             * getSelectedItem already returns the clicked row.
             */
            private void onItemClicked(View view) {
                checkIcon.setVisibility(View.VISIBLE);
                if (selectedPosition != getAdapterPosition()) {
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                }
                clickListener.onClick(view);
            }

            /**
             * Bound views are reused, so both visibility branches are set explicitly to avoid a
             * stale check mark. The click listener is reattached on every bind.
             */
            void bindItem(ThemeOption item) {
                if (selectedPosition == -1 || selectedPosition != getAdapterPosition()) {
                    checkIcon.setVisibility(View.GONE);
                } else {
                    checkIcon.setVisibility(View.VISIBLE);
                }
                titleView.setTextColor(ThemeHelper.darkModeChecker.isDarkMode() ? ContextCompat.getColor(mContext, R.color.all_apps_container_color) :
                        ContextCompat.getColor(mContext, R.color.all_apps_container_color_dark));
                titleView.setText(item.getName());
                itemView.setOnClickListener(view -> onItemClicked(view));
            }
        }
    }

    /**
     * A display label paired with an ARGB color int. The label is also what onThemeSelected uses
     * to recognize the Custom row.
     */
    private static class ThemeOption {
        private int color;
        private String label;

        public ThemeOption(String label, int color) {
            this.label = label;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public String getName() {
            return label;
        }
    }
}
