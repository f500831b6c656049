/*
 * Checks the widget settings screen end to end through its real list and adapter. It removes four
 * cards, tests the drop rule at the leading header, moves battery to the top and taps Done. It
 * then compares the stored left-page id list, and, after the launcher is paused and resumed, the
 * widget classes its left page shows.
 */
package com.android.launcher3.widgetcustom.recyclerviewhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.font.LauncherUtils;
import app.widgets.BatteryWidget;
import app.widgets.DividerWidget;
import app.widgets.WeatherEditWidget;
import weather.widget.WeatherWidget;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WidgetSettingActivityTest {

    @Test
    public void doneSavesTheNewOrderAndTheLeftPageFollowsIt() {
        // The launcher is kept as a controller so it can be paused and resumed at the end, when
        // its left page is checked.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        WidgetSettingActivity screen = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.widget_setting_recyclerview);
        WidgetSettingAdapter adapter = (WidgetSettingAdapter) list.getAdapter();
        // [header, weather, suggestions, favourites, calendar, lunar, battery, header]
        assertEquals(8, adapter.getItemCount());
        // Measuring and laying out at a fixed size makes the list bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Remove suggestions, favourites, calendar and lunar, then drag battery above weather.
        for (int i = 0; i < 4; i++) {
            // Always position 2: each removal moves the next card up into that slot.
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_add_icon_container).performClick();
        }
        // A row may be dragged above the first card but not above the first header.
        DragCallback drag = new DragCallback(adapter);
        // Row 2 is battery by now, and position 0 is the leading header.
        assertFalse(drag.canDropOver(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(0)));
        assertTrue(drag.canDropOver(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1)));
        // The move is applied through the adapter's own onItemMove rather than through a touch
        // gesture.
        adapter.onItemMove(list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1), 2, 1);
        screen.findViewById(R.id.btn_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(5, 0, -1, 4, 3, 2, 1), LauncherUtils.getInstance(screen).getLeftPageWidgetIds());

        launcher.pause().resume();
        // Draining the main looper lets work posted on resume finish before the page's children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cards = launcher.get().getLeftPage().findViewById(R.id.left_page_container);
        Class<?>[] expected = {BatteryWidget.class, DividerWidget.class, WeatherWidget.class, DividerWidget.class,
                WeatherEditWidget.class, DividerWidget.class};
        assertEquals(expected.length, cards.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            // Exact class equality: a subclass of an expected widget would fail.
            assertEquals(expected[i], cards.getChildAt(i).getClass());
        }
    }
}
