/*
 * Kotlin helpers: set a TextView's colour from a colour resource through its own context, and step
 * a YearMonth one month on.
 */
package calendar.utils

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.threeten.bp.YearMonth

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))

/**
 * plusMonths returns a new value and rolls the year over after December.
 */
val YearMonth.next: YearMonth
    get() = plusMonths(1)
