// Stand-in for the calendar-view library's CalendarMonth (a month-calendar view, not served here).
package com.launcherios.calendarview.model;

import org.threeten.bp.YearMonth;

import java.util.List;

/** The page shown: its month and its rows of days. */
public class CalendarMonth {
    /**
     * Compares by identity; the library's is a data class.
     */
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays) {
        this.yearMonth = yearMonth;
        this.weekDays = weekDays;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }
}
