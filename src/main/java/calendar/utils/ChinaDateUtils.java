/*
 * All methods are static and share no state. getChinaDate turns the date into a day number, finds
 * the new moon that began its month, and finds the two month-11 starts around it from the December
 * solstices. Counting mean lunations between those starts gives 12 or 13 months and the date's
 * offset from month 11. In a 13-month span, leapOffset picks the month from which numbering drops
 * by one. Every day value is a local day number at UTC+8, made by adding the time zone to a Julian
 * date and taking the floor.
 */
package calendar.utils;

/**
 * Solar to lunar dates of the Chinese calendar (UTC+8), worked out from the moon and the sun:
 * a month begins on the day of a new moon; the month holding the December solstice is month 11;
 * when 13 new moons begin between two such months, the first of them whose span holds no
 * principal solar term (a multiple of 30 degrees of the sun's longitude) is a leap month and takes
 * the number of the month before it. New moons and the sun's longitude follow the usual
 * astronomical series (mean lunation with its main periodic terms; the sun's equation of centre).
 */
public class ChinaDateUtils {
    /**
     * Mean days from one new moon to the next, used to turn day spans into month counts.
     */
    private static final double SYNODIC_MONTH = 29.530588861;
    /**
     * Hours ahead of UTC; every day boundary is taken at local midnight.
     */
    private static final double TIME_ZONE = 8.0;

    /**
     * The lunar month and day of a solar date: {month, day}, month 1 to 12.
     */
    public static int[] getChinaDate(int year, int month, int day) {
        long dayNumber = julianDayNumber(year, month, day);
        long monthStart = monthStart(dayNumber);
        long month11 = month11(year);
        long nextMonth11;
        // Picks the month-11 starts just before and just after the date, so the date always lies
        // in a span that begins with month 11.
        if (dayNumber >= month11) {
            nextMonth11 = month11(year + 1);
        } else {
            nextMonth11 = month11;
            month11 = month11(year - 1);
        }
        // Worked: a span of 354 days gives 354 / 29.53 ≈ 11.99 → 12 months, and a span of 384 days
        // gives 384 / 29.53 ≈ 13.00 → 13 months.
        int monthsInYear = (int) Math.round((nextMonth11 - month11) / SYNODIC_MONTH);
        // Rounding absorbs real lunations that differ from the mean. A month starting 59 days
        // after month 11 has offset 59 / 29.53 ≈ 2.0 → 2.
        int offset = (int) Math.round((monthStart - month11) / SYNODIC_MONTH);
        int lunarMonth = offset + 11;
        // Worked: with the leap at offset 3, offset 2 gives 13 → 1 and offset 3 also gives 13 → 1.
        // The leap month thus repeats month 1's number, and later months count one lower.
        if (monthsInYear == 13) {
            int leap = leapOffset(month11);
            if (offset >= leap) {
                lunarMonth = offset + 10;
            }
        }
        // Offsets of 2 or more pass 12 and wrap: month 11 + 2 becomes month 1.
        if (lunarMonth > 12) {
            lunarMonth -= 12;
        }
        // The result does not mark a leap month, so a leap month and the month before it return
        // the same number. Day 1 is the new moon's day.
        return new int[]{lunarMonth, (int) (dayNumber - monthStart + 1)};
    }

    /** The months after month 11 at month11Start, counted from 1, of the first without a term. */
    private static int leapOffset(long month11Start) {
        // Adding 45 days, about one and a half lunations, lands inside the next month, and
        // monthStart steps back to its first day. start is therefore the month at offset 1.
        long start = monthStart(month11Start + 45);
        for (int i = 1; i <= 13; i++) {
            long next = monthStart(start + 45);
            // The same term index at the starts of two consecutive months means no principal term
            // fell within the month beginning at start. That month is the leap month, and i is its
            // offset.
            if (principalTerm(start) == principalTerm(next)) {
                return i;
            }
            start = next;
        }
        // 14 exceeds every offset a 13-month span can produce (0 to 12), so no month is
        // renumbered.
        return 14;
    }

    /** The index (0-11) of the last principal term passed at the local midnight starting dayNumber. */
    private static int principalTerm(long dayNumber) {
        // A Julian date's day starts at noon, so minus 0.5 gives midnight UT of dayNumber, and
        // minus 8/24 moves it to local midnight. Dividing by 30 gives 0 to 11; for example, 275
        // degrees → 9.
        return (int) Math.floor(sunLongitude(dayNumber - 0.5 - TIME_ZONE / 24) / 30);
    }

    /** The day on which the lunar month holding dayNumber began. */
    private static long monthStart(long dayNumber) {
        // First guess of k from the day of new moon k = 0. The loops then move k until
        // newMoonDay(k) ≤ dayNumber < newMoonDay(k + 1), so the guess only needs to be close.
        long k = (long) Math.floor((dayNumber - 2451550.1) / SYNODIC_MONTH);
        while (newMoonDay(k + 1) <= dayNumber) {
            k++;
        }
        while (newMoonDay(k) > dayNumber) {
            k--;
        }
        return newMoonDay(k);
    }

    /** The first day of month 11 in the Chinese year that ends near the end of solar year. */
    private static long month11(int year) {
        return monthStart(solsticeDay(year));
    }

    /** The local day of the December solstice of year. */
    private static long solsticeDay(int year) {
        // Starts from December 21 and corrects five times. Each step turns the gap to 270 degrees
        // into days at 365.2422 / 360 days per degree.
        double jd = julianDayNumber(year, 12, 21);
        for (int i = 0; i < 5; i++) {
            double diff = 270 - sunLongitude(jd);
            // Wraps the gap into −180 to 180 degrees so each step takes the short way round.
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
        }
        // +0.5 turns the noon-based Julian date into a day number, and +8/24 moves it to the local
        // day.
        return (long) Math.floor(jd + 0.5 + TIME_ZONE / 24);
    }

    /** The local day of the k-th new moon after the one of January 2000. */
    private static long newMoonDay(long k) {
        // t counts Julian centuries, at 1236.85 lunations to a century.
        double t = k / 1236.85;
        double t2 = t * t;
        double jde = 2451550.09766 + SYNODIC_MONTH * k + 0.00015437 * t2 - 0.00000015 * t2 * t;
        // e scales the terms that depend on the sun's mean anomaly m. mm is the moon's mean
        // anomaly, f its argument of latitude and om the longitude of its ascending node, all in
        // radians.
        double e = 1 - 0.002516 * t - 0.0000074 * t2;
        double m = Math.toRadians(2.5534 + 29.1053567 * k - 0.0000014 * t2);
        double mm = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t2 + 0.00001238 * t2 * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t2 - 0.00000227 * t2 * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t2);
        // Periodic terms, in days, move the mean new moon to the true one.
        jde += -0.4072 * Math.sin(mm) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mm)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mm - m) - 0.00514 * e * Math.sin(mm + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mm - 2 * f)
                - 0.00057 * Math.sin(mm + 2 * f) + 0.00056 * e * Math.sin(2 * mm + m)
                - 0.00042 * Math.sin(3 * mm) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mm - m)
                - 0.00017 * Math.sin(om) - 0.00007 * Math.sin(mm + 2 * m) + 0.00004 * Math.sin(2 * mm - 2 * f)
                + 0.00004 * Math.sin(3 * m) + 0.00003 * Math.sin(mm + m - 2 * f) + 0.00003 * Math.sin(2 * mm + 2 * f)
                - 0.00003 * Math.sin(mm + m + 2 * f) + 0.00003 * Math.sin(mm - m + 2 * f)
                - 0.00002 * Math.sin(mm - m - 2 * f) - 0.00002 * Math.sin(3 * mm + m) + 0.00002 * Math.sin(4 * mm);
        // The series gives dynamical time. Subtracting deltaT gives universal time before the
        // shift to a local day.
        return (long) Math.floor(jde - deltaT(t) + 0.5 + TIME_ZONE / 24);
    }

    /** Terrestrial minus universal time, in days, t Julian centuries from 2000. */
    private static double deltaT(double t) {
        double y = 100 * t;
        // Worked: at t = 0 this is 62.92 seconds ≈ 0.00073 days.
        return (62.92 + 0.32217 * y + 0.005589 * y * y) / 86400;
    }

    /** The sun's apparent longitude in degrees, 0 to 360, at Julian day jd. */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        // l0 is the sun's mean longitude and m its mean anomaly. c, the equation of centre, turns
        // mean longitude into true longitude.
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // The constant and the omega term turn true longitude into apparent longitude.
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Wraps into 0 to 360: −10 becomes 350, and 370 becomes 10.
        return lambda - 360 * Math.floor(lambda / 360);
    }

    /** The Julian day number of a Gregorian date. */
    private static long julianDayNumber(int year, int month, int day) {
        // a is 1 for January and February and 0 otherwise, so the count treats the year as
        // starting in March: January gives m = 10 and March gives m = 0.
        int a = (14 - month) / 12;
        long y = year + 4800 - a;
        int m = month + 12 * a - 3;
        // (153m + 2) / 5 counts the days of the months since March, and the y terms add the
        // Gregorian leap days. All divisions truncate as integers.
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
