// Stand-in for the calendar-view library's InDateStyle (a month-calendar view, not served here).
package com.launcherios.calendarview.model;

/** Which months show the days of the previous month before their first day. */
public enum InDateStyle {
    ALL_MONTHS, FIRST_MONTH, NONE
}
