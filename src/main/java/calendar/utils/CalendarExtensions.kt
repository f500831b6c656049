package calendar.utils

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.WeekFields
import java.util.Locale

/** The seven days of the week, starting on the locale's first day. */
fun daysOfWeekFromLocale(): Array<DayOfWeek> {
    val first = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    return Array(7) { first.plus(it.toLong()) }
}

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))

val YearMonth.next: YearMonth
    get() = plusMonths(1)
