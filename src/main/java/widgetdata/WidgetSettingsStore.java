/*
 * load turns the saved id list into rows for the settings screen, and save turns the edited rows
 * back into ids. Both rely on row 0 being the first header and on the second header standing for
 * -1. TITLES and ICONS are indexed by card id, so they must keep the same length and order.
 */
package widgetdata;

import android.content.Context;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;

import app.font.LauncherUtils;

/**
 * The left page's card order as the widget settings screen lists it: the header of the shown
 * cards, the shown cards, the header of the others, the others. Saved as the ids the left page
 * reads, with -1 between the shown and the hidden ones.
 */
public class WidgetSettingsStore {
    private static final int[] TITLES = {R.string.widget_weather, R.string.widget_suggestions,
            R.string.widget_favorites, R.string.widget_calendar_events, R.string.widget_lunar_calendar,
            R.string.widget_battery};
    private static final int[] ICONS = {R.drawable.ic_widget_weather, R.drawable.ic_widget_suggestions,
            R.drawable.ic_widget_favorites, R.drawable.ic_widget_calendar, R.drawable.ic_widget_lunar,
            R.drawable.ic_widget_battery};

    public static ArrayList<WidgetItem> load(Context context) {
        ArrayList<WidgetItem> items = new ArrayList<>();
        items.add(new WidgetItem(-1, context.getString(R.string.widget_header_shown), null));
        // Only the first -1 adds a header; later ones, out-of-range ids and repeats, which listed
        // tracks, are dropped. Saved ids [2, 0, -1, 5, 0] give: shown header, card 2, card 0, more
        // header, card 5, then the unnamed cards 1, 3 and 4.
        boolean divider = false;
        boolean[] listed = new boolean[TITLES.length];
        for (int id : LauncherUtils.getInstance(context).getLeftPageWidgetIds()) {
            if (id == -1) {
                if (!divider) {
                    items.add(new WidgetItem(-1, context.getString(R.string.widget_header_more), null));
                    divider = true;
                }
            } else if (id >= 0 && id < TITLES.length && !listed[id]) {
                listed[id] = true;
                items.add(new WidgetItem(id, context.getString(TITLES[id]), ICONS[id]));
            }
        }
        // With no -1 saved, every listed card counts as shown, and this header still separates
        // them from the rest.
        if (!divider) {
            items.add(new WidgetItem(-1, context.getString(R.string.widget_header_more), null));
        }
        // Cards the saved list does not name are offered among the hidden ones.
        for (int id = 0; id < TITLES.length; id++) {
            if (!listed[id]) {
                items.add(new WidgetItem(id, context.getString(TITLES[id]), ICONS[id]));
            }
        }
        return items;
    }

    public static void save(Context context, ArrayList<WidgetItem> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Index 0 is the header of the shown cards; the next header becomes the -1.
        for (int i = 1; i < items.size(); i++) {
            ids.add(items.get(i).getType());
        }
        LauncherUtils.getPrefs(context).setIntegerList(ids);
    }
}
