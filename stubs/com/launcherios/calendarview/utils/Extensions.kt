// Stand-in for the calendar-view library's date extensions (a month-calendar view, not served here).
package com.launcherios.calendarview.utils

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)
