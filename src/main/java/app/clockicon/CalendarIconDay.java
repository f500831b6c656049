/*
 * Turns today's date, by the default calendar and time zone, into a zero-based index for picking
 * one of a run of dated icons.
 */
package app.clockicon;

import java.util.Calendar;

/**
 * Which of an icon pack's dated calendar icons stands for today.
 */
public class CalendarIconDay {

    /**
     * The day of the month less one: 0 on the 1st, 30 on the 31st.
     */
    public static int getIndex() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
    }
}
