// Stand-in for the calendar-view library's DayBinder (a month-calendar view, not served here).
package com.launcherios.calendarview.ui;

import android.view.View;

import com.launcherios.calendarview.model.CalendarDay;

/** Makes the holder of a day cell and fills it for a day. */
public interface DayBinder<T extends ViewContainer> {
    T create(View view);

    void bind(T container, CalendarDay day);
}
