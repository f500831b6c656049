/*
 * A two-button fragment dialog with its own layout. Cancel only closes it. OK first calls the
 * listener's onConfirm and then closes it, so the wallpaper changes only through whatever the
 * listener does.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * Asks before the suggested wallpaper replaces the current one.
 */
public class WallpaperConfirmDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final OnConfirmListener listener;

    public WallpaperConfirmDialog(Context context, OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wallpaper_confirm, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The listener runs before dismiss, while the fragment is still shown.
            listener.onConfirm();
            dismiss();
        });
        return view;
    }
}
