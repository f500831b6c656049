/*
 * Wallpaper settings page with a suggested choice, a current choice and a confirm button,
 * reporting to a WallpaperListener the host sets through setListener. Choosing the suggested
 * wallpaper opens WallpaperConfirmDialog, whose callback sends defaultWallpaperRes to the
 * listener; the confirm button sends the same resource directly. Without a listener, no choice
 * reaches outside this page.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.launcher3.settings.ui.fragment.BaseToolbarFragment;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class WallpaperSettingsFragment extends BaseToolbarFragment implements View.OnClickListener {

    private LinearLayout suggestedContainer, currentContainer;
    private CheckBox suggestedCheckBox, currentCheckBox;
    private ImageView suggestedImage, currentImage;
    private TextView confirmButton;
    private WallpaperListener listener;
    /**
     * The only resource this page sends; nothing in this class reassigns it.
     */
    private int defaultWallpaperRes = R.drawable.bg_splash;

    private void bindViews(View v) {
        suggestedContainer = v.findViewById(R.id.wallpaper_suggested);
        suggestedCheckBox = v.findViewById(R.id.cb_wallpaper_suggested);
        suggestedImage = v.findViewById(R.id.img_wallpaper_suggested);
        currentContainer = v.findViewById(R.id.wallpaper_current);
        currentCheckBox = v.findViewById(R.id.cb_wallpaper_current);
        currentImage = v.findViewById(R.id.img_wallpaper_current);
        confirmButton = v.findViewById(R.id.btn_confirm);
        suggestedContainer.setOnClickListener(this);
        currentContainer.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Every new view starts with the suggested choice checked and the current one unchecked.
        suggestedCheckBox.setChecked(true);
        currentCheckBox.setChecked(false);
    }

    private void confirmWallpaper() {
        if (listener != null) {
            listener.onWallpaperConfirmed(defaultWallpaperRes);
        }
    }

    public static WallpaperSettingsFragment newInstance() {
        WallpaperSettingsFragment fragment = new WallpaperSettingsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(WallpaperListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_suggested:
                // The box is toggled before the dialog opens, so tapping again unchecks it while
                // still opening another dialog.
                suggestedCheckBox.setChecked(!suggestedCheckBox.isChecked());
                FragmentManager fragmentManager = getFragmentManager();
                // confirmWallpaper is the callback handed to the dialog, and it forwards
                // defaultWallpaperRes when a listener is set.
                WallpaperConfirmDialog dialog = new WallpaperConfirmDialog(getContext(), this::confirmWallpaper);
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, null);
                }
                break;
            case R.id.wallpaper_current:
                // The current box is checked only when a listener handled onUseCurrent. With no
                // listener neither box is checked.
                suggestedCheckBox.setChecked(false);
                if (listener != null) {
                    listener.onUseCurrent();
                    currentCheckBox.setChecked(true);
                }
                break;
            case R.id.btn_confirm:
                // Confirming does not look at which box is checked; it always sends
                // defaultWallpaperRes.
                if (listener != null) {
                    listener.onWallpaperConfirmed(defaultWallpaperRes);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_ios_wallpaper, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public int getToolbarTitle() {
        return R.string.str_wallpaper_title;
    }

    /**
     * onUseCurrent keeps the present wallpaper, and onWallpaperConfirmed receives a drawable
     * resource id.
     */
    public interface WallpaperListener {
        void onUseCurrent();

        void onWallpaperConfirmed(int bgResId);
    }
}
