/*
 * Builds the launcher's left page, a scrolling column of cards chosen from a saved id list. Each
 * card is followed by a divider, and the edit card always comes last. All card views are created
 * once in initLayout; refreshWidgets only rearranges them in the container and reloads data for
 * those present. Scroll events give each shown card its on-screen Y, and applyScroll passes the
 * page scroll to each card. The launcher's show callback refreshes shown cards, and the hide
 * callback resets the location-declined flag.
 */
package app.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.font.LauncherUtils;
import calendar.CalendarEventWidget;
import calendar.widget.LunarCalendarWidget;
import com.android.launcher3.Launcher;
import com.android.launcher3.widgetcustom.SearchWidget;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import java.util.ArrayList;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import suggestion.SuggestionWidget;
import weather.widget.WeatherWidget;
import widget.favorites.FavoriteContactsWidget;

public class LeftPageView extends FrameLayout implements Launcher.CustomContentCallbacks {

    private Launcher launcher;
    private LinearLayout container;
    private SearchWidget searchWidget;
    private WeatherWidget weatherWidget;
    private SuggestionWidget suggestionWidget;
    private FavoriteContactsWidget favoriteContacts;
    private CalendarEventWidget calendarEventWidget;
    private LunarCalendarWidget lunarCalendarWidget;
    private BatteryWidget batteryWidget;
    private WeatherEditWidget weatherEditWidget;
    /**
     * Set by setUserCanceledEnableLocation and cleared on every onHide, so a decline suppresses
     * the weather location refresh only while the page stays open.
     */
    private boolean userCanceledLocation = false;


    public LeftPageView(Context context) {
        this(context, null);
    }

    public LeftPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);

    }

    /**
     * The card goes in at indexToAdd and its divider is appended at the end. refreshWidgets passes
     * i * 2, which equals the current child count when all earlier ids were recognised, so each
     * card is directly followed by its divider.
     */
    private void addWithDivider(View view, int indexToAdd) {
        container.addView(view, indexToAdd);
        container.addView(new DividerWidget(launcher));

    }

    private void initLayout(Context context) {

        View rootView = inflate(context, R.layout.custom_left_page, null);

        launcher = Launcher.getLauncher(context);

        final ScrollView scrollView = rootView.findViewById(R.id.left_page_scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        container = rootView.findViewById(R.id.left_page_container);

        searchWidget = rootView.findViewById(R.id.widget_search);
        // Every card is created here once, whether or not it is in the saved list, so
        // refreshWidgets can reuse the same instances.
        weatherWidget = new WeatherWidget(context);
        suggestionWidget = new SuggestionWidget(context);
        favoriteContacts = new FavoriteContactsWidget(context);
        calendarEventWidget = new CalendarEventWidget(context);
        lunarCalendarWidget = new LunarCalendarWidget(context);
        batteryWidget = new BatteryWidget(context);
        weatherEditWidget = new WeatherEditWidget(context);


        // On API 23 and up the ScrollView's own scroll listener is used. Older versions fall back
        // to the view tree's scroll-changed listener, which also fires for other scrolls in the
        // tree. Both routes end in updateWidgetPositions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            scrollView
                    .setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        else
            scrollView
                    .getViewTreeObserver().addOnScrollChangedListener(() -> updateWidgetPositions());

        // Needs container and every card to exist already, since it adds the cards to container.
        refreshWidgets();

        addView(rootView);
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateWidgetPositions();

    }

    /**
     * Gives each shown card its current on-screen Y so its blurred background follows the scroll;
     * hidden or unplaced cards are skipped.
     */
    private void updateWidgetPositions() {

        if (weatherWidget != null && weatherWidget.isShown()) {
            weatherWidget.setOffsetY(LauncherUtils.getViewLocation(weatherWidget).y);

        }

        if (favoriteContacts != null && favoriteContacts.isShown()) {
            favoriteContacts.setScreenY(LauncherUtils.getViewLocation(favoriteContacts).y);

        }

        if (suggestionWidget != null && suggestionWidget.isShown()) {
            suggestionWidget.setOffsetY(LauncherUtils.getViewLocation(suggestionWidget).y);

        }
        if (calendarEventWidget != null && calendarEventWidget.isShown()) {
            calendarEventWidget.setOffsetY(LauncherUtils.getViewLocation(calendarEventWidget).y);

        }
        if (lunarCalendarWidget != null && lunarCalendarWidget.isShown()) {
            lunarCalendarWidget.setBlurY(LauncherUtils.getViewLocation(lunarCalendarWidget).y);

        }

        if (batteryWidget != null && batteryWidget.isShown()) {
            batteryWidget.setScreenYOffset(LauncherUtils.getViewLocation(batteryWidget).y);

        }


    }

    @Override
    public boolean isScrollingAllowed() {
        return true;
    }

    @Override
    public void onScrollProgressChanged(float alpha) {
    }

    @Override
    public void onShow(boolean isToOpenPage) {

        // onLeftPageShownWithFavorites() runs whenever the favorites card exists, whether or not
        // it is shown.
        if (favoriteContacts != null) {
            launcher.onLeftPageShownWithFavorites();
        }

        // Each refresh runs only for cards currently shown, so cards left out of the saved list do
        // no work when the page opens.
        if (favoriteContacts != null && favoriteContacts.isShown()) {
            favoriteContacts.refreshContacts();
        }

        if (weatherWidget != null && weatherWidget.isShown()) {
            // Location refresh is skipped once the user declined enabling location. onHide() clears
            // that flag.
            if (!userCanceledLocation) {
                weatherWidget.updateLocationState();
            }
        }

        if (calendarEventWidget != null && calendarEventWidget.isShown()) {
            calendarEventWidget.reloadEvents();
        }

        if (lunarCalendarWidget != null && lunarCalendarWidget.isShown()) {
            lunarCalendarWidget.resetToToday();
        }

        if (batteryWidget != null && batteryWidget.isShown()) {
            batteryWidget.updateBatteryPercent(getContext());
        }


    }

    @Override
    public void onHide() {
        userCanceledLocation = false;
    }

    /**
     * Rebuilds the column from the saved id list. Ids 0 to 5 map to the weather, suggestion,
     * favourites, calendar, lunar and battery cards, and -1 ends the list early. For [5, 0, -1]
     * the container ends up as battery, divider, weather, divider, edit, divider.
     */
    public void refreshWidgets() {
        // Clearing first detaches the reused card instances, so adding them again does not fail
        // because they already have a parent.
        container.removeAllViews();

        ArrayList<Integer> widgets = LauncherUtils.getInstance(launcher).getLeftPageWidgetIds();

        boolean weatherEnabled = false;
        boolean updateFavorite = false;
        boolean updateCalendarEvents = false;
        boolean updateLunarCalendar = false;


        for (int i = 0; i < widgets.size(); i++) {

            int widgetId = widgets.get(i);

            if (widgetId == -1)
                break;

            switch (widgetId) {

                case 0: // WEATHER
                    addWithDivider(weatherWidget, i * 2);
                    weatherEnabled = true;
                    break;

                case 1: // SUGGESTION
                    addWithDivider(suggestionWidget, i * 2);
                    break;


                case 2: // FAVORITE CONTACTS
                    updateFavorite = true;
                    addWithDivider(favoriteContacts, i * 2);
                    break;

                case 3:  // CALENDAR EVENTS
                    updateCalendarEvents = true;
                    addWithDivider(calendarEventWidget, i * 2);
                    break;

                case 4: // LUNAR CALENDAR
                    updateLunarCalendar = true;
                    addWithDivider(lunarCalendarWidget, i * 2);
                    break;

                case 5: // BATTERY
                    addWithDivider(batteryWidget, i * 2);
                    break;

            }


        }

        // add weatherEdit
        addWithDivider(weatherEditWidget, container.getChildCount());
        // The credit line on the edit card is shown only when the weather card is in the list.
        weatherEditWidget.setWeatherInfoTextStatus(weatherEnabled);


        // post refresh info
        if (weatherEnabled) {
            weatherWidget.updateLocationState();
        }

        if (updateFavorite) {
            favoriteContacts.refreshContacts();
        }
        if (updateCalendarEvents) {
            calendarEventWidget.reloadEvents();
        }

        if (updateLunarCalendar) {
            lunarCalendarWidget.resetToToday();
        }


    }


    public FavoriteContactsWidget getFavoriteContacts() {
        return favoriteContacts;
    }

    public SuggestionWidget getSuggestionWidget() {
        return suggestionWidget;
    }

    public WeatherWidget getWeatherWidget() {
        return weatherWidget;
    }

    /**
     * These public refresh hooks call through without checking isShown, unlike onShow.
     */
    public void refreshWeather() {
        if (weatherWidget != null) {
            weatherWidget.updateLocationState();
        }
    }

    public void refreshCalendarEvents() {

        if (calendarEventWidget != null) {
            calendarEventWidget.reloadEvents();
        }
    }

    public void refreshFavorites() {

        if (favoriteContacts != null) {
            favoriteContacts.refreshContacts();
        }
    }

    public void refreshSuggestions() {

        if (suggestionWidget != null) {
            suggestionWidget.refresh();
        }
    }


    /**
     * Passes the page scroll to the search widget every time and to each shown card through its
     * own setter; the battery card uses it as a horizontal blur shift.
     */
    public void applyScroll(int scrollY) {

        searchWidget.setOffset(scrollY);

        if (weatherWidget != null && weatherWidget.isShown()) {
            weatherWidget.setScrollFraction(scrollY);

        }

        if (favoriteContacts != null && favoriteContacts.isShown()) {
            favoriteContacts.setScrollOffset(scrollY);

        }

        if (suggestionWidget != null && suggestionWidget.isShown()) {
            suggestionWidget.setScrollOffset(scrollY);

        }

        if (calendarEventWidget != null && calendarEventWidget.isShown()) {
            calendarEventWidget.setShift(scrollY);

        }

        if (lunarCalendarWidget != null && lunarCalendarWidget.isShown()) {
            lunarCalendarWidget.setBlurInset(scrollY);

        }

        if (batteryWidget != null && batteryWidget.isShown()) {
            batteryWidget.setScrollFraction(scrollY);
        }

    }

    /**
     * Set to true to stop the weather location refresh when the page opens. onHide() resets it.
     */
    public void setUserCanceledEnableLocation(boolean userCanceledEnableLocation) {
        this.userCanceledLocation = userCanceledEnableLocation;
    }
}
