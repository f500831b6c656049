/*
 * Runs the whole Launcher under Robolectric at a fixed screen size with native graphics, and
 * checks the left page's cards: weather, favourite contacts, calendar events, lunar calendar,
 * battery, search, suggestions and the Edit footer. Each test first seeds device data through
 * LeftPageData and the WeatherStandIns rule, then starts the launcher on page 0. It waits with
 * await for the asynchronous loads before reading views by id. Cards reuse view ids, so card picks
 * one card by class before searching inside it. started pops the next launched activity, to check
 * where a click leads. Card order comes from an integer list saved in LauncherUtils preferences
 * before the launcher starts.
 */
package app.widgets;

import static com.android.launcher3.weatherapp.WeatherStandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.StartLauncher;
import com.android.launcher3.settings.ui.SettingsiOSActivity;
import com.android.launcher3.weatherapp.WeatherStandIns;
import com.android.launcher3.weatherapp.locationaddress.Constants;
import com.android.launcher3.widgetcustom.recyclerviewhelper.WidgetSettingActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import com.launcherios.calendarview.CalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.TextStyle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.font.LauncherUtils;
import calendar.CalendarEventWidget;
import calendar.utils.ChinaDateUtils;
import calendar.widget.LunarCalendarWidget;
import weather.widget.WeatherWidget;
import widget.favorites.FavoriteContactsWidget;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = WeatherStandIns.AddressGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeftPageTest {
    @Rule
    public WeatherStandIns weather = new WeatherStandIns();

    static Launcher startOnLeftPage() {
        // Snapping to page 0 brings the left page into view. A second of main-looper time lets
        // posted layout and animation work finish before views are read.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.getWorkspace().snapToPage(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return launcher;
    }

    /** Today at hour:00:00.000. */
    static long today(int hour) {
        // This uses the default time zone. Calendar is lenient by default, so an hour of 24 or
        // more would roll into the next day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown card of type, whose views share ids with the other cards'. */
    static View card(LeftPageView page, Class<?> type) {
        // Only direct children of the container are checked, so the first card of that class in
        // display order is returned. A missing card fails with the class as the message.
        ViewGroup cards = page.findViewById(R.id.left_page_container);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) return cards.getChildAt(i);
        }
        throw new AssertionError(type);
    }

    static Intent started() {
        // Each call removes the intent it returns, so successive calls see successive launches. It
        // gives null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startedPageShowsEachCardFilledFromTheDevice() throws Exception {
        WeatherStandIns.locate(59.91, 10.75);
        WeatherStandIns.streetAddress("Oslo", "Karl Johans gate", "Sentrum");
        // The second contact has a photo uri, which TableProvider.openFile answers with a bitmap.
        // The first shows no photo.
        LeftPageData.contacts(new String[][]{{"Ada Lovelace", "111", null}, {"Alan Turing", "222", "content://com.android.contacts/photo/2"}});
        LeftPageData.events(new Object[][]{{"Standup", "Room 4", today(9), today(10), 0, null}});
        LeftPageData.battery(76, BatteryManager.BATTERY_PLUGGED_AC);
        Launcher launcher = startOnLeftPage();
        LeftPageView page = launcher.getLeftPage();
        await(() -> text(page, R.id.tv_city).equals("Oslo"));
        // Both lists load off the main thread. The wait is for the two starred contacts (the
        // unstarred row is filtered out) and the one event of today.
        await(() -> ((RecyclerView) page.findViewById(R.id.recycler_view_favorite_contacts)).getAdapter().getItemCount() == 2
                && ((RecyclerView) page.findViewById(R.id.recycler_view_calendar_event)).getAdapter().getItemCount() == 1);
        // A fresh layout pass plus a second of idling gives the filled cards their final sizes
        // before the rendering and text checks.
        launcher.getWorkspace().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StartLauncher.write(launcher, new ColorDrawable(0xFF3A6EA5), "left-page");
        // The battery card shows the broadcast level with a percent sign.
        assertEquals("76%", text(page, R.id.tv_battery_percent));
        assertEquals("Standup", text(page, R.id.event_title));
    }

    @Test
    public void weatherCardFetchesAgainInTheUnitChosenInTheHub() throws Exception {
        // Fahrenheit is stored before the launcher starts, so the first fetch comes back in °F.
        LauncherUtils.getPrefs(RuntimeEnvironment.getApplication()).setWeatherUnit(Constants.KEY_WEATHER_UNIT_F_DEGREE);
        WeatherStandIns.locate(1.35, 103.82);
        WeatherStandIns.streetAddress("Singapore", null, null);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        home.get().getWorkspace().snapToPage(0);
        LeftPageView page = home.get().getLeftPage();
        await(() -> text(page, R.id.tv_city).equals("Singapore"));
        // The first reading is kept so the wait below can tell when the card shows a new value.
        String fahrenheit = text(page, R.id.temperature);
        SettingsiOSActivity hub = Robolectric.buildActivity(SettingsiOSActivity.class).setup().get();
        // The hub's weather row opens the weather settings. Idling lets that screen attach before
        // its unit row is clicked, which switches the stored unit from °F to °C.
        hub.findViewById(R.id.item_weather).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.item_weather_unit).performClick();
        // Pausing and resuming the launcher is what makes the card fetch again, this time with the
        // stored unit.
        home.pause().resume();
        await(() -> !text(page, R.id.temperature).equals(fahrenheit));
        // The new reading must equal the old one converted by (F - 32) * 5 / 9. The tolerance of 1
        // covers both values being shown as whole degrees; for example, 86° becomes 30°.
        assertEquals((Integer.parseInt(fahrenheit.replace("°", "")) - 32) * 5 / 9f,
                Integer.parseInt(text(page, R.id.temperature).replace("°", "")), 1);
    }

    @Test
    public void showsCardsInSavedOrderWithDividersAndTheEditFooter() {
        // From this saved list the page builds three cards, in order battery, favourites and
        // WeatherEditWidget, each followed by a divider. Classes are compared position by
        // position.
        LauncherUtils.getPrefs(RuntimeEnvironment.getApplication()).setIntegerList(new ArrayList<>(Arrays.asList(5, 2, -1, 0, 1, 3, 4)));
        ViewGroup cards = startOnLeftPage().getLeftPage().findViewById(R.id.left_page_container);
        Class<?>[] expected = {BatteryWidget.class, DividerWidget.class, FavoriteContactsWidget.class,
                DividerWidget.class, WeatherEditWidget.class, DividerWidget.class};
        assertEquals(expected.length, cards.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], cards.getChildAt(i).getClass());
        }
        cards.findViewById(R.id.btn_edit).performClick();
        assertEquals(WidgetSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void batteryCardShowsTheBroadcastLevelAndChargingAndOpensPowerUsage() {
        // USB power in the sticky broadcast should make the card show its charging icon from the
        // start.
        LeftPageData.battery(76, BatteryManager.BATTERY_PLUGGED_USB);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // Coming back to the launcher builds the page's cards again.
        home.pause().resume();
        LeftPageView page = home.get().getLeftPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_charging).getVisibility());
        // These broadcasts are not sticky, so they reach only the receiver the card has
        // registered. idle delivers them before the checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", text(page, R.id.tv_battery_percent));
        // The disconnect broadcast alone hides the charging icon.
        assertEquals(View.GONE, page.findViewById(R.id.img_charging).getVisibility());
        page.findViewById(R.id.widget_battery_container).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
    }

    @Test
    public void searchBarStartsAWebSearch() {
        // The search box starts a web search on click, without any typed text.
        startOnLeftPage().getLeftPage().findViewById(R.id.search_box_input).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, started().getAction());
    }

    @Test
    public void favouritesShowStarredContactsFourOrEightAndDial() throws Exception {
        // This creates six starred contacts, Friend A to Friend F, with numbers 100 to 105. Only
        // the first has a photo uri.
        String[][] starred = new String[6][];
        for (int i = 0; i < 6; i++) {
            starred[i] = new String[]{"Friend " + (char) ('A' + i), "10" + i, i == 0 ? "content://com.android.contacts/photo/1" : null};
        }
        LeftPageData.contacts(starred);
        View page = card(startOnLeftPage().getLeftPage(), FavoriteContactsWidget.class);
        RecyclerView grid = page.findViewById(R.id.recycler_view_favorite_contacts);
        // The collapsed card shows the first four of the six.
        await(() -> grid.getAdapter().getItemCount() == 4);
        page.findViewById(R.id.tvShowMore).performClick();
        assertEquals(6, grid.getAdapter().getItemCount());
        // Measuring at 1000 px wide and laying out makes the RecyclerView create and bind its item
        // views, so they can be read as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        View first = grid.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.favor_image).getVisibility());
        // Friend B has no photo, so its cell shows initials: "FB", from the first letters of the
        // two words.
        assertEquals("FB", text(grid.getChildAt(1), R.id.image_contact_text));
        first.findViewById(R.id.item_favorites_container).performClick();
        // Tapping a contact dials its number through a tel: uri, here 100 for Friend A.
        assertEquals("tel:100", started().getDataString());
    }

    @Test
    public void withoutPermissionsTheCardsAskAndTheGrantRefreshesThem() throws Exception {
        // With no permissions granted, each card shows its own ask view.
        Launcher launcher = startOnLeftPage();
        LeftPageView page = launcher.getLeftPage();
        View ask = page.findViewById(R.id.ll_favorite_contact_no_permission);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        // Contacts are seeded, and the permission granted, before the result is delivered, so the
        // reload that follows the grant finds data.
        LeftPageData.contacts(new String[][]{{"Ada Lovelace", "111", null}});
        // The grant goes straight to the activity's callback, as after the system dialog. The card
        // then loads its contacts and hides the ask view.
        launcher.onRequestPermissionsResult(668, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = page.findViewById(R.id.recycler_view_favorite_contacts);
        await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, ask.getVisibility());

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_weather_no_permission).getVisibility());
        WeatherStandIns.locate(59.91, 10.75);
        WeatherStandIns.streetAddress("Oslo", "Karl Johans gate", "Sentrum");
        // The location grant starts a fetch for the located point, after which the city fills in.
        launcher.onRequestPermissionsResult(667, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> text(page, R.id.tv_city).equals("Oslo"));

        // The calendar card's ask view opens this app's details page in system settings rather
        // than asking in place.
        page.findViewById(R.id.ll_calendar_event_no_permission).performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + launcher.getPackageName(), settings.getDataString());
    }

    @Test
    public void calendarCardShowsTodaysEventsAllDayFirstAndOpensOne() throws Exception {
        // Lunch runs 12 to 13, Standup 9 to 10 with a colour, Holiday all day, and a fourth event
        // at 9 to 10 one day later (86400000 ms is 24 hours).
        LeftPageData.events(new Object[][]{{"Lunch", null, today(12), today(13), 0, null},
                {"Standup", "Room 4", today(9), today(10), 0, String.valueOf(0xFFFF0000)},
                {"Holiday", null, today(0), today(23), 1, null},
                {"Tomorrow", null, today(9) + 86400000L, today(10) + 86400000L, 0, null}});
        View page = card(startOnLeftPage().getLeftPage(), CalendarEventWidget.class);
        RecyclerView list = page.findViewById(R.id.recycler_view_calendar_event);
        // The event of tomorrow is left out, which leaves three. The collapsed list shows two of
        // them.
        await(() -> list.getAdapter().getItemCount() == 2);
        page.findViewById(R.id.tvShowMore).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // All-day events come first, then timed ones by start time: Holiday, Standup, Lunch.
        assertEquals("Holiday", text(list.getChildAt(0), R.id.event_title));
        assertEquals("All day", text(list.getChildAt(0), R.id.event_time));
        assertEquals("Standup", text(list.getChildAt(1), R.id.event_title));
        // Times are shown on a 24-hour clock as start - end.
        assertEquals("09:00 - 10:00", text(list.getChildAt(1), R.id.event_time));
        assertEquals("Lunch", text(list.getChildAt(2), R.id.event_title));
        list.getChildAt(1).performClick();
        Intent open = started();
        // Opening an event launches an intent whose data is a path under
        // CalendarContract.Events.CONTENT_URI.
        assertTrue(open.getData().toString().startsWith(CalendarContract.Events.CONTENT_URI + "/"));
    }

    @Test
    public void lunarCardShowsSolarAndLunarDaysTodayMarkedPagesAndFolds() {
        View page = card(startOnLeftPage().getLeftPage(), LunarCalendarWidget.class);
        CalendarView grid = page.findViewById(R.id.lunar_calendar_view);
        LocalDate today = LocalDate.now();
        // The collapsed card shows a single week row.
        assertEquals(1, grid.getMaxRowCount());
        View cell = cellOf(grid, today);
        int[] lunar = ChinaDateUtils.getChinaDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        // getChinaDate returns {month, day}. The label reads "1/" plus the month on a lunar
        // month's first day, and the day number otherwise: {8, 1} shows "1/8" and {8, 15} shows
        // "15".
        assertEquals(lunar[1] == 1 ? "1/" + lunar[0] : String.valueOf(lunar[1]), text(cell, R.id.tv_lunar_day));
        assertEquals(ContextCompat.getColor(page.getContext(), R.color.color_blue_ios), ((TextView) cell.findViewById(R.id.tv_day)).getCurrentTextColor());
        LocalDate firstShown = grid.findFirstVisibleDay().getDate();
        // The header's first letter names the grid's first column (the header ends on Sunday, in red).
        assertEquals(text(page, R.id.legendText1), firstShown.getDayOfWeek().getDisplayName(TextStyle.NARROW, Locale.US));
        page.findViewById(R.id.btn_next_month).performClick();
        // In the one-row view, the next button moves the grid by one week.
        assertEquals(firstShown.plusWeeks(1), grid.findFirstVisibleDay().getDate());

        page.findViewById(R.id.tvShowMore).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Show more unfolds to six rows once a second of animation has run.
        assertEquals(6, grid.getMaxRowCount());
        // In a six-row month grid, the last visible day minus three weeks lands in the fourth row,
        // which always lies inside the displayed month. That gives the month the header should
        // show.
        YearMonth shown = YearMonth.from(grid.findLastVisibleDay().getDate().minusWeeks(3));
        assertEquals(String.format("%02d", shown.getMonthValue()), text(page, R.id.tv_solar_month));
        page.findViewById(R.id.btn_prev_month).performClick();
        assertEquals(String.format("%02d", shown.minusMonths(1).getMonthValue()), text(page, R.id.tv_solar_month));
        page.findViewById(R.id.btn_today).performClick();
        // The today button returns to the month that holds today. cellOf fails if today's row is
        // not among the grid's children.
        assertNotNull(cellOf(grid, today));
        page.findViewById(R.id.tvShowMore).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, grid.getMaxRowCount());
    }

    /** The day cell of grid that shows date in its own month. */
    private static View cellOf(CalendarView grid, LocalDate date) {
        // index counts days from the first visible day, and each row holds seven cells. For
        // example, nine days later gives row 1, column 2.
        int index = (int) (date.toEpochDay() - grid.findFirstVisibleDay().getDate().toEpochDay());
        ViewGroup row = (ViewGroup) grid.getChildAt(index / 7);
        return row.getChildAt(index % 7);
    }

    @Test
    public void suggestionsCardShowsTheAppsLastStartedInEqualColumns() {
        for (String name : new String[]{"Mail", "Maps", "Notes", "Music", "Clock"}) {
            StartLauncher.install("com.example." + name.toLowerCase(Locale.ROOT), name, 0xFF0000FF);
        }
        Launcher launcher = startOnLeftPage();
        // Each app is opened through a BubbleTextView click, as from the home screen. started()
        // drains each launch so it does not mix with later checks.
        for (AppInfo app : launcher.getApps()) {
            BubbleTextView icon = new BubbleTextView(launcher);
            icon.applyFromApplicationInfo(app);
            launcher.onClick(icon);
            started();
        }
        // A layout pass plus idling lets the suggestions card rebuild with the five opened apps.
        launcher.getWorkspace().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup grid = launcher.getLeftPage().findViewById(R.id.suggestion_grid);
        assertEquals(5, grid.getChildCount());
        // Rows of four equal columns inside the card, the fifth app under the first.
        View[] cells = new View[grid.getChildCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = grid.getChildAt(i);
            // Each cell is a quarter of the grid's width within 1 px. Its left edge is column i %
            // 4 times a quarter within 2 px, so i = 4 sits in column 0.
            assertEquals(grid.getWidth() / 4f, cells[i].getWidth(), 1);
            assertEquals(i % 4 * grid.getWidth() / 4f, cells[i].getLeft(), 2);
        }
        for (View cell : cells) {
            cell.performClick();
            // Each cell is tagged with its AppInfo, and a click launches that app's component.
            assertEquals(((AppInfo) cell.getTag()).componentName, started().getComponent());
        }
        // The Edit footer under the cards keeps its full height.
        View edit = launcher.getLeftPage().findViewById(R.id.btn_edit);
        int shown = edit.getHeight();
        // Measuring with no limits gives the footer's natural height. The laid-out height must
        // equal it, so the footer is not squeezed.
        edit.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(edit.getMeasuredHeight(), shown);
    }

    @Test
    public void pageScrollsToItsEndWithEveryEventAndTheHourlyStripOpened() throws Exception {
        Object[][] events = new Object[5][];
        for (int i = 0; i < events.length; i++) {
            // The five events are today from 9-10 through 13-14.
            events[i] = new Object[]{"Event " + i, "Room", today(9 + i), today(10 + i), 0, null};
        }
        LeftPageData.events(events);
        // The battery reports level 76 with a plugged value of 0.
        LeftPageData.battery(76, 0);
        // Up Next low on the page, over the Batteries card.
        LauncherUtils.getPrefs(RuntimeEnvironment.getApplication()).setIntegerList(new ArrayList<>(Arrays.asList(0, 1, 2, 4, 3, 5)));
        WeatherStandIns.locate(59.91, 10.75);
        WeatherStandIns.streetAddress("Oslo", null, null);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        home.get().getWorkspace().snapToPage(0);
        LeftPageView page = home.get().getLeftPage();
        RecyclerView list = page.findViewById(R.id.recycler_view_calendar_event);
        // The collapsed event list shows two of the five.
        await(() -> text(page, R.id.tv_city).equals("Oslo") && list.getAdapter().getItemCount() == 2);
        card(page, CalendarEventWidget.class).findViewById(R.id.tvShowMore).performClick();
        // Weather's Show more opens the hourly strip.
        card(page, WeatherWidget.class).findViewById(R.id.tvShowMore).performClick();
        // A full stop and restart cycle rebuilds the cards. The list's five children afterwards
        // show that the expanded state survives it.
        home.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ScrollView scroll = page.findViewById(R.id.left_page_scrollview);
        // Scrolling by the content's full height is clamped by ScrollView to its end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals(5, list.getChildCount());
        View edit = page.findViewById(R.id.btn_edit);
        edit.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The battery card, the Edit footer and the tv_yahoo_info text must each be wholly on
        // screen, meaning their visible rect is exactly as tall as the view.
        for (View shown : new View[]{card(page, BatteryWidget.class), edit, page.findViewById(R.id.tv_yahoo_info)}) {
            Rect visible = new Rect();
            assertTrue(shown.getLocalVisibleRect(visible));
            assertEquals(shown.getHeight(), visible.height());
        }
        assertEquals(edit.getMeasuredHeight(), edit.getHeight());
        edit.performClick();
        assertEquals(WidgetSettingActivity.class.getName(), started().getComponent().getClassName());
    }
}
