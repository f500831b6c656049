/*
 * Desktop settings page whose controls read and write preferences through LauncherUtils. It offers
 * a grid choice stored as "6" or "7", three on/off rows handled in onClick, and an icon scale
 * slider with a preview icon loaded through Glide. onCreateView binds every view, attaches click
 * listeners and reads the base icon size from the display profile. It then calls refreshSettings
 * to load the stored values into the controls, so every field must be set before that call.
 */
package app.settings;

import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdHelper;

import com.android.launcher3.DisplayProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.settings.ui.fragment.BaseToolbarFragment;
import com.bumptech.glide.Glide;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class DesktopSettingsFragment extends BaseToolbarFragment implements View.OnClickListener {

    private CheckBox checkBox46, checkBox47;
    private LinearLayout container46, container47;
    private ImageView previewImage;
    private ConstraintLayout iphone8Item, autoRearrangeItem, hideNavItem;
    private ToggleButton iphone8Switch, autoRearrangeSwitch, hideNavSwitch;
    private SeekBar iconScaleSeekBar;

    private float iconSizeDp;

    /**
     * Loads stored preferences into the grid boxes, switches, slider and preview image.
     */
    private void refreshSettings(View view) {
        View grid_title = view.findViewById(R.id.grid_size_title);
        View grid_content = view.findViewById(R.id.grid_size_content);
        // The grid rows are hidden only when there is no context or launcher. With a launcher but
        // a missing or short display profile, they keep whatever visibility the layout gives them.
        if (getContext() != null && Launcher.fromContext(getContext()) != null) {
            DisplayProfile mIdp = LauncherAppState.getDisplayProfile();
            if (mIdp != null && mIdp.getHeightDp() >= 760f) {
                grid_title.setVisibility(View.VISIBLE);
                grid_content.setVisibility(View.VISIBLE);
                // A missing grid size reads as "6"; any stored value other than "6" checks the
                // second box.
                String gridSize = LauncherUtils.getInstance(getContext()).getGridSize("6");
                if (gridSize.equals("6")) {
                    checkBox46.setChecked(true);
                    checkBox47.setChecked(false);
                } else {
                    checkBox46.setChecked(false);
                    checkBox47.setChecked(true);
                }
            }
        } else {
            grid_title.setVisibility(View.GONE);
            grid_content.setVisibility(View.GONE);
        }
        iphone8Switch.setChecked(LauncherUtils.getInstance(getContext()).isIphone8Style());
        autoRearrangeSwitch.setChecked(LauncherUtils.getInstance(getContext()).isAutoRearrange());
        hideNavSwitch.setChecked(LauncherUtils.getInstance(getContext()).isHideNavigationBar());

        // Scale maps to slider progress as (scale - 0.9) * 1000; for example, scale 1.0 gives
        // progress 100 and 0.9 gives 0. The slider listener applies the inverse.
        iconScaleSeekBar.setProgress(Math.round((LauncherUtils.getInstance(getContext()).getIconScale() - 0.9f) * 1000));

        float iconScale = LauncherUtils.getInstance(getContext()).getIconScale();
        // The preview side is the base icon size times the scale, minus 8 dp, converted to pixels;
        // for example, a 60 dp base at scale 1.0 gives 52 dp.
        int iconSize = LauncherUtils.dpToPx((int) (iconSizeDp * iconScale) - 8, getContext());
        Glide.with(getContext()).load(R.drawable.system_messaging).override(iconSize, iconSize).into(previewImage);
    }

    public static DesktopSettingsFragment newInstance() {
        DesktopSettingsFragment fragment = new DesktopSettingsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the two boxes exclusive and stores "6" for the first or "7" for the second, the same
     * values refreshSettings reads back.
     */
    private void setGridSize(boolean is46) {
        checkBox46.setChecked(is46);
        checkBox47.setChecked(!is46);
        LauncherUtils.getInstance(getContext()).setGridSize(is46 ? "6" : "7");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each toggle row gets the click on the row, so it flips its own switch first and then
        // saves the switch's new state.
        switch (v.getId()) {
            case R.id.size_4_6_container:
                setGridSize(true);
                break;
            case R.id.size_4_7_container:
                setGridSize(false);
                break;
            case R.id.item_iphone8_style:
                iphone8Switch.setChecked(!iphone8Switch.isChecked());
                LauncherUtils.getInstance(getContext()).setIphone8Style(iphone8Switch.isChecked());
                break;
            case R.id.item_auto_rearrange:
                autoRearrangeSwitch.setChecked(!autoRearrangeSwitch.isChecked());
                LauncherUtils.getInstance(getContext()).setAutoRearrange(autoRearrangeSwitch.isChecked());
                break;
            case R.id.item_hide_navigation_bar:
                hideNavSwitch.setChecked(!hideNavSwitch.isChecked());
                LauncherUtils.getInstance(getContext()).setHideNavigationBar(hideNavSwitch.isChecked());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_ios_desktop, container, false);
        AdHelper.loadAd(getActivity(), v, "YOUR_AD_UNIT_ID");
        checkBox46 = v.findViewById(R.id.cb_size_4_6);
        checkBox47 = v.findViewById(R.id.cb_size_4_7);

        container46 = v.findViewById(R.id.size_4_6_container);
        container47 = v.findViewById(R.id.size_4_7_container);

        iphone8Item = v.findViewById(R.id.item_iphone8_style);
        iphone8Switch = v.findViewById(R.id.sw_iphone8_style);

        iconScaleSeekBar = v.findViewById(R.id.sb_scale_icon);
        previewImage = v.findViewById(R.id.image_preview);

        autoRearrangeItem = v.findViewById(R.id.item_auto_rearrange);
        autoRearrangeSwitch = v.findViewById(R.id.sw_auto_rearrange);

        hideNavItem = v.findViewById(R.id.item_hide_navigation_bar);
        hideNavSwitch = v.findViewById(R.id.sw_hide_navigation_bar);

        container46.setOnClickListener(this);
        container47.setOnClickListener(this);

        iphone8Item.setOnClickListener(this);
        autoRearrangeItem.setOnClickListener(this);
        hideNavItem.setOnClickListener(this);

        // Must be read before refreshSettings, because it and the slider listener both size the
        // preview from this base.
        iconSizeDp = LauncherAppState.getDisplayProfile().iconSize;

        // refreshSettings runs before the slider listener is attached, so setting the stored
        // progress here does not write the scale back.
        refreshSettings(v);

        iconScaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is saved at once; for example, progress 250 stores scale
                // 1.15.
                LauncherUtils.getInstance(getContext()).setIconScale(progress * 1f / 1000 + 0.9f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview is redrawn only when a drag ends, using the same size formula as
                // refreshSettings with the current display metrics.
                float scale = seekBar.getProgress() * 1f / 1000 + 0.9f;
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int size = LauncherUtils.dpToPxWithMetrics((int) (iconSizeDp * scale) - 8, dm);
                Glide.with(getContext()).load(R.drawable.system_messaging).override(size, size).into(previewImage);
            }
        });
        return v;
    }

    @Override
    public int getToolbarTitle() {
        return R.string.desktop;
    }
}
