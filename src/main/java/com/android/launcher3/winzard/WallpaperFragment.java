/*
 * Shows the wallpaper step: a suggested wallpaper and the device's current one, each in a tappable
 * row with a checkbox, plus a continue button. The two checkboxes are kept as opposites, so
 * exactly one is checked after setup and after any tap. Continue passes whether the suggested one
 * is checked, together with a drawable resource, to the host's listener. The current row stays
 * visible only when storage permission is granted and the system returns a wallpaper drawable.
 */
package com.android.launcher3.winzard;

import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class WallpaperFragment extends Fragment implements View.OnClickListener {

    public interface OnWallpaperSelectedListener {
        void onWallpaperSelected(boolean useSuggested, int wallpaperRes);
    }

    private TextView continueButton;
    private CheckBox currentCheckBox;
    private LinearLayout currentContainer;
    private ImageView currentImage;
    /**
     * The resource handed to the listener; nothing in this class changes it, so continue always
     * reports bg_splash as the suggested wallpaper.
     */
    private int defaultWallpaperRes = R.drawable.bg_splash;
    private OnWallpaperSelectedListener listener;
    private LinearLayout suggestedContainer;
    private CheckBox suggestedCheckBox;
    private ImageView suggestedImage;

    /**
     * bindViews treats a null result here as meaning there is no current wallpaper to show.
     */
    private Drawable getCurrentWallpaper(Context context) {
        return WallpaperManager.getInstance(context).getDrawable();
    }

    private void bindViews(View view) {
        suggestedContainer = view.findViewById(R.id.wallpaper_suggested);
        suggestedCheckBox = view.findViewById(R.id.cb_wallpaper_suggested);
        suggestedImage = view.findViewById(R.id.img_wallpaper_suggested);
        currentContainer = view.findViewById(R.id.wallpaper_current);
        currentCheckBox = view.findViewById(R.id.cb_wallpaper_current);
        currentImage = view.findViewById(R.id.img_wallpaper_current);
        continueButton = view.findViewById(R.id.btn_continue);
        suggestedContainer.setOnClickListener(this);
        currentContainer.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Suggested starts checked, so tapping continue without touching either row applies the
        // suggested wallpaper.
        suggestedCheckBox.setChecked(true);
        currentCheckBox.setChecked(false);
        // The current wallpaper is read only with storage permission. Without permission, or when
        // the drawable is null, the current row is hidden and the suggested one stays selected.
        if (LauncherUtils.hasStoragePermission(getContext())) {
            Drawable wallpaper = getCurrentWallpaper(getContext());
            if (wallpaper != null) {
                currentImage.setImageDrawable(wallpaper);
                return;
            }
        }
        currentContainer.setVisibility(View.GONE);
    }

    public static WallpaperFragment newInstance() {
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        wallpaperFragment.setArguments(new Bundle());
        return wallpaperFragment;
    }

    public void setListener(OnWallpaperSelectedListener onWallpaperSelectedListener) {
        listener = onWallpaperSelectedListener;
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btn_continue:
                if (listener != null) {
                    // Sends the suggested checkbox state together with the resource id; while the
                    // listener is unset, the tap is ignored.
                    listener.onWallpaperSelected(suggestedCheckBox.isChecked(), defaultWallpaperRes);
                    return;
                }
                return;
            // Flips the tapped row's box, then sets the other box to its opposite. For example,
            // tapping current while suggested is checked leaves current checked and suggested
            // unchecked.
            case R.id.wallpaper_current:
                currentCheckBox.setChecked(!currentCheckBox.isChecked());
                suggestedCheckBox.setChecked(!currentCheckBox.isChecked());
                return;
            case R.id.wallpaper_suggested:
                // Mirrors the current-row case: the suggested box flips first, and the current box
                // then takes the opposite value.
                suggestedCheckBox.setChecked(!suggestedCheckBox.isChecked());
                currentCheckBox.setChecked(!suggestedCheckBox.isChecked());
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate( R.layout.fragment_setup_wizard_4, viewGroup, false);
        bindViews(rootView);
        return rootView;
    }
}
