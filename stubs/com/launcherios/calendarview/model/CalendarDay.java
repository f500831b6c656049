// Stand-in for the calendar-view library's CalendarDay (a month-calendar view, not served here).
package com.launcherios.calendarview.model;

import org.threeten.bp.LocalDate;

/** One cell of the grid: a date and the month that owns it. */
public class CalendarDay {
    /**
     * Compares by identity; the library's is a data class.
     */
    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }
}
