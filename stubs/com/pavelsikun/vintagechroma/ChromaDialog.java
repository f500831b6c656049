// Stand-in for VintageChroma's com.pavelsikun.vintagechroma.ChromaDialog and its Builder (the
// library is not served): a dialog with one slider per channel of the colour mode (alpha, red,
// green, blue), a preview and the colour written as the indicator mode says; OK hands the colour
// to the listener.
package com.pavelsikun.vintagechroma;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pavelsikun.vintagechroma.colormode.ColorMode;

public class ChromaDialog extends DialogFragment {
    private int color = Color.GRAY;
    private ColorMode colorMode = ColorMode.RGB;
    private IndicatorMode indicatorMode = IndicatorMode.DECIMAL;
    private OnColorSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(getActivity());
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        TextView indicator = new TextView(getActivity());
        layout.addView(indicator);
        int shift = colorMode == ColorMode.ARGB ? 24 : 16;
        if (colorMode == ColorMode.RGB) color |= 0xFF000000;
        for (; shift >= 0; shift -= 8) {
            final int channel = shift;
            SeekBar bar = new SeekBar(getActivity());
            bar.setMax(255);
            bar.setProgress((color >>> channel) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << channel)) | (progress << channel);
                    show(preview, indicator);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        show(preview, indicator);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onColorSelected(color);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void show(View preview, TextView indicator) {
        preview.setBackgroundColor(color);
        indicator.setText(indicatorMode == IndicatorMode.HEX
                ? ChromaUtil.getFormattedColorString(color, colorMode == ColorMode.ARGB)
                : ((color >>> 24) & 0xFF) + ", " + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color));
    }

    public static class Builder {
        /**
         * Builder writes straight into the dialog's fields, so a dialog the system recreates comes
         * back with the defaults; the library passes these settings as fragment arguments, which
         * survive recreation.
         */
        private final ChromaDialog dialog = new ChromaDialog();

        public Builder initialColor(int initialColor) {
            dialog.color = initialColor;
            return this;
        }

        public Builder colorMode(ColorMode colorMode) {
            dialog.colorMode = colorMode;
            return this;
        }

        public Builder indicatorMode(IndicatorMode indicatorMode) {
            dialog.indicatorMode = indicatorMode;
            return this;
        }

        public Builder onColorSelected(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public ChromaDialog create() {
            return dialog;
        }
    }
}
