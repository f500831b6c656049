// Stand-in for the calendar-view library's DayOwner (a month-calendar view, not served here).
package com.launcherios.calendarview.model;

/** Which month of a grid a day belongs to. */
public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
