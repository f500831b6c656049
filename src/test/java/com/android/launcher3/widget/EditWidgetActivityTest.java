/*
 * Exercises EditWidgetActivity on a bound battery widget. The tests pick a custom colour through
 * the colour dialog, rename and save, then reopen to see both kept. They also save with no change
 * and reset the title. @Before binds id 7 to BatteryWidgetProvider in the shadow widget manager
 * and builds the intent carrying the flattened provider name and the id. open() then passes that
 * intent each time. The reopen check relies on saved settings lasting across activities within one
 * test.
 */
package com.android.launcher3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EditWidgetActivityTest {
    private static final int WIDGET_ID = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent intent;

    @Before
    public void bindBatteryWidget() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, BatteryWidgetProvider.class);
        // providerInfo is read from the package manager, so the bound info carries the receiver's
        // manifest data and not an empty entry.
        info.providerInfo = app.getPackageManager().getReceiverInfo(info.provider, 0);
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(WIDGET_ID, info);
        intent = new Intent(app, EditWidgetActivity.class)
                .putExtra("providerName", info.provider.flattenToString()).putExtra("appWidgetId", WIDGET_ID);
    }

    private EditWidgetActivity open() {
        return Robolectric.buildActivity(EditWidgetActivity.class, intent).setup().get();
    }

    private View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.widgetRecyclerView);
        // This returns a holder only for rows that have been laid out; setup() lays out the list,
        // so the early rows exist.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The walk is depth-first in child order. The test relies on the first four bars found being
     * alpha, red, green and blue.
     */
    private static void seekBars(View view, List<SeekBar> out) {
        if (view instanceof SeekBar) out.add((SeekBar) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) seekBars(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void savesCustomColourAndTitleAndShowsThemAgain() {
        EditWidgetActivity activity = open();
        // Row 4 opens the colour dialog, found below by its fragment tag "Edit Widget".
        row(activity, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chroma = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Edit Widget");
        AlertDialog dialog = (AlertDialog) chroma.getDialog();
        List<SeekBar> bars = new ArrayList<>();
        seekBars(dialog.getWindow().getDecorView(), bars);
        // Alpha 0x80 with red 0x12, green 0x34 and blue 0x56 combine to 0x80123456, which the
        // reopened preview must show.
        int[] argb = {0x80, 0x12, 0x34, 0x56};
        for (int i = 0; i < 4; i++) bars.get(i).setProgress(argb[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.title)).setText("Power");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A saved change returns RESULT_OK with "-1" in the "alternateWidget" extra.
        assertEquals("-1", shadowOf(activity).getResultIntent().getStringExtra("alternateWidget"));

        EditWidgetActivity reopened = open();
        assertEquals("Power", ((EditText) reopened.findViewById(R.id.title)).getText().toString());
        View preview = reopened.findViewById(R.id.current_color);
        // 0x80123456 is a negative int in Java, which is the same value getDefaultColor returns
        // for that colour.
        assertEquals(0x80123456, ((GradientDrawable) preview.getBackground()).getColor().getDefaultColor());
        // After reopening, row 4 shows its image, marking the custom colour as the one chosen.
        assertEquals(View.VISIBLE, row(reopened, 4).findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void returnsNoResultWhenNothingChanged() {
        EditWidgetActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving with nothing changed still finishes the activity, but with RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void resetBringsBackWidgetLabel() {
        EditWidgetActivity activity = open();
        EditText title = activity.findViewById(R.id.title);
        title.setText("Mine");
        activity.findViewById(R.id.reset_title).performClick();
        // Reset replaces the typed title with the widget's label string.
        assertEquals(app.getString(R.string.battery_widget_label), title.getText().toString());
    }
}
