/*
 * Left-page card showing the battery level, a device label and a charging icon over a blurred
 * wallpaper background. Construction inflates the layout, tints the text for the theme, and sets
 * the charging icon from the sticky battery broadcast. While the card is attached, a receiver
 * updates the percent and the icon, and the blur drawable listens. After each layout, a posted
 * runnable measures where the blur container sits on screen, and scroll setters shift the blur's
 * offsets to match.
 */
package app.widgets;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.blur.BlurDrawable;
import app.font.LauncherUtils;
import theme.ThemeHelper;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class BatteryWidget extends FrameLayout {

    private Launcher launcher;
    /**
     * Amount subtracted from leftOffset in applyScrollState; it is stored as a float, though
     * setScrollFraction takes an int.
     */
    private float scrollFraction;
    private LinearLayout blurContainer;
    private TextView deviceNameText, percentText;
    private ProgressBar batteryProgress;
    private ImageView chargingIcon;
    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable background;
    /**
     * On-screen Y of the blur container, set by positionUpdater after layout and by
     * setScreenYOffset on scroll.
     */
    private int screenY;
    /**
     * Summed left positions from the blur container up to the launcher root, set by
     * positionUpdater.
     */
    private int leftOffset;

    public BatteryWidget(Context context) {
        this(context, null);
    }

    public BatteryWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);

    }

    private void tintText(View rootView) {
        int color;

        // Dark mode takes all_apps_container_color, and light mode the _dark variant.
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            color = launcher.getResources().getColor(R.color.all_apps_container_color);
        } else {
            color = launcher.getResources().getColor(R.color.all_apps_container_color_dark);
        }


        TextView title = rootView.findViewById(R.id.widget_title);
        title.setTextColor(color);
        deviceNameText.setTextColor(color);
        percentText.setTextColor(color);

    }

    private void initViews(Context context) {

        // Inflated without a parent and added as this frame's child at the end of initViews.
        View rootView = inflate(context, R.layout.widget_battery, null);

        // The context must resolve to the launcher; tintText reads launcher, so it has to be set
        // before tintText runs.
        launcher = Launcher.getLauncher(context);
        background = launcher.getBlurWallpaperProvider().createDrawable();

        blurContainer = rootView.findViewById(R.id.blur_background);
        blurContainer.setBackground(background);

        deviceNameText = rootView.findViewById(R.id.tv_device_name);
        percentText = rootView.findViewById(R.id.tv_battery_percent);
        batteryProgress = rootView.findViewById(R.id.progressBarBattery);
        chargingIcon = rootView.findViewById(R.id.img_charging);


        // A tap opens the system battery usage screen; any failure to start it, such as no
        // matching activity, is caught and printed.
        rootView.findViewById(R.id.widget_battery_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // NEW_TASK lets startActivity work even when the view's context is not an
                    // activity.
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        deviceNameText.setText("iPhone");

        // Only the initial state; later changes come from the receiver's power connected and
        // disconnected cases.
        chargingIcon.setVisibility(isPluggedIn(context) ? View.VISIBLE : View.GONE);

        tintText(rootView);

        addView(rootView);


    }

    /**
     * Registering a null receiver returns the last sticky battery broadcast without subscribing. A
     * null intent gives 0 and a missing extra gives -1, and both read as unplugged; only AC, USB
     * or wireless count as plugged in.
     */
    public static boolean isPluggedIn(Context context) {

        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : 0;

        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * The background must be a BlurDrawable or the cast throws. The X offset is
     * leftOffset minus scroll: 40 - 15 gives 25.
     */
    private void applyScrollState() {
        ((BlurDrawable) background).setOffsetY(screenY);
        ((BlurDrawable) background).setOffsetX(leftOffset - scrollFraction);
    }

    /**
     * Reads the capacity percent straight from BatteryManager rather than from a broadcast. A null
     * context does nothing, and if either view is missing the level is still read and logged but
     * nothing is shown.
     */
    @SuppressLint("DefaultLocale")
    public void updateBatteryPercent(Context context) {

        if (context == null)
            return;

        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        Log.d("BatteryWidget", "Battery Percent = " + batLevel);

        if (percentText != null && batteryProgress != null) {
            // %d%% prints a level of 87 as "87%".
            percentText.setText(String.format("%d%%", batLevel));
            batteryProgress.setProgress(batLevel);
        }

    }

    /**
     * Registered in onAttachedToWindow for three actions; the switch ignores any other action.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            String action = intent.getAction();

            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:

                    // The level is a share of the scale (100 when missing); a missing level reads as 0.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                            / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Multiplying before dividing keeps the integer result: a level of 45 on a
                    // scale of 50 gives 4500 / 50 = 90, where 45 / 50 * 100 would give 0.
                    percentText.setText(String.format("%d%%", level));
                    batteryProgress.setProgress(level);

                    break;


                case Intent.ACTION_POWER_CONNECTED:
                    chargingIcon.setVisibility(View.VISIBLE);
                    break;

                case Intent.ACTION_POWER_DISCONNECTED:
                    chargingIcon.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * LeftPageView passes its vertical scroll here; the value shifts only the blur's X offset.
     */
    public void setScrollFraction(int scrollFraction) {
        this.scrollFraction = scrollFraction;
        applyScrollState();
    }

    /**
     * Called by LeftPageView on each scroll with the card's current on-screen Y.
     */
    public void setScreenYOffset(int screenY) {
        this.screenY = screenY;
        applyScrollState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Blur updates run only while attached; onDetachedFromWindow stops them again.
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).startListening();
        }

        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered on the launcher while attached, and unregistered in onDetachedFromWindow.
        launcher.registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).stopListening();
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver isn't registered;
        // the exception is caught and logged.
        try {

            if (batteryReceiver != null) {
                launcher.unregisterReceiver(batteryReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Sums the left offsets up to the root view and reads the on-screen Y of the blur container
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            int left = 0;
            View view = blurContainer;
            // Stops at the launcher root or at a null parent. A container 16 px into its card,
            // with the card at 24 px, gives 40.
            while (!(view instanceof LauncherRootView)) {
                if (view == null)
                    break;
                left += view.getLeft();
                view = (View) view.getParent();
            }
            leftOffset = left;
            // Y comes from the LauncherUtils location helper, not from summed tops.
            screenY = LauncherUtils.getViewLocation(blurContainer).y;
            applyScrollState();
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted so the measurement runs after the current layout pass, once positions are set;
        // each layout posts another run.
        post(positionUpdater);
    }
}
