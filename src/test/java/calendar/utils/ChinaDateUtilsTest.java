/*
 * Checks ChinaDateUtils.getChinaDate, which maps a Gregorian year, month and day to a lunar
 * {month, day} pair. It covers the new year, the day before it, a mid-month day and the first days
 * of leap months, whose number repeats the month before them.
 */
package calendar.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ChinaDateUtilsTest {

    @Test
    public void newYearsAndLeapMonthsFallOnTheirDays() {
        // In 2024 the lunar year begins on 10 February, so 9 February is the 30th of the twelfth
        // month.
        assertArrayEquals(new int[]{1, 1}, ChinaDateUtils.getChinaDate(2024, 2, 10));
        assertArrayEquals(new int[]{12, 30}, ChinaDateUtils.getChinaDate(2024, 2, 9));
        assertArrayEquals(new int[]{8, 15}, ChinaDateUtils.getChinaDate(2024, 9, 17));
        // Leap second month of 2023 repeats 2; the month after it is 3.
        assertArrayEquals(new int[]{2, 1}, ChinaDateUtils.getChinaDate(2023, 3, 22));
        assertArrayEquals(new int[]{3, 1}, ChinaDateUtils.getChinaDate(2023, 4, 20));
        // Leap sixth month of 2025.
        assertArrayEquals(new int[]{6, 1}, ChinaDateUtils.getChinaDate(2025, 7, 25));
        assertArrayEquals(new int[]{7, 1}, ChinaDateUtils.getChinaDate(2025, 8, 23));
        // Leap eleventh month of 2033, between two winter solstices of 13 months.
        assertArrayEquals(new int[]{11, 1}, ChinaDateUtils.getChinaDate(2033, 12, 22));
        assertArrayEquals(new int[]{12, 1}, ChinaDateUtils.getChinaDate(2034, 1, 20));
    }
}
