// Stand-in for the calendar-view library's CalendarView (a month-calendar view, not served here):
// a grid of day cells, paged by month (six rows) or by week (one row); the caller's DayBinder fills
// each cell. Pages change only through the scroll calls.
package com.launcherios.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import com.launcherios.calendarview.model.CalendarDay;
import com.launcherios.calendarview.model.CalendarMonth;
import com.launcherios.calendarview.model.DayOwner;
import com.launcherios.calendarview.model.InDateStyle;
import com.launcherios.calendarview.ui.DayBinder;
import com.launcherios.calendarview.ui.ViewContainer;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    public interface MonthScrollListener {
        void onMonthScrolled(CalendarMonth month);
    }

    private final int dayViewResource;
    private int dayHeight;
    private int maxRowCount = 6;
    /**
     * Stored but never read in this stub, so every month page shows the previous month's days,
     * where the library lets the style decide which months show them.
     */
    private InDateStyle inDateStyle = InDateStyle.ALL_MONTHS;
    /**
     * Never read in this stub, unlike the library, where it decides whether pages keep to month
     * boundaries.
     */
    private boolean hasBoundaries = true;
    private DayBinder<ViewContainer> dayBinder;
    private MonthScrollListener monthScrollListener;
    private YearMonth startMonth = YearMonth.now();
    private YearMonth endMonth = YearMonth.now();
    private DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;
    /** A date of the page shown. */
    private LocalDate anchor = LocalDate.now();
    private CalendarMonth page;
    private final List<ViewContainer> containers = new ArrayList<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0);
        dayHeight = a.getDimensionPixelSize(R.styleable.CalendarView_cv_dayHeight,
                Math.round(40 * context.getResources().getDisplayMetrics().density));
        a.recycle();
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        rebuild();
    }

    public int getDayHeight() {
        return dayHeight;
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
        rebuild();
    }

    public void setInDateStyle(InDateStyle inDateStyle) {
        this.inDateStyle = inDateStyle;
        rebuild();
    }

    public void setHasBoundaries(boolean hasBoundaries) {
        this.hasBoundaries = hasBoundaries;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
        rebuild();
    }

    public void setMonthScrollListener(MonthScrollListener listener) {
        this.monthScrollListener = listener;
    }

    public void scrollToMonth(YearMonth month) {
        anchor = month.atDay(1);
        rebuild();
    }

    /**
     * Jumps at once like scrollToMonth, with no animation, unlike the library's smooth scroll.
     */
    public void smoothScrollToMonth(YearMonth month) {
        scrollToMonth(month);
    }

    public void scrollToDate(LocalDate date) {
        anchor = date;
        rebuild();
    }

    /**
     * Also jumps at once, without the library's animation.
     */
    public void smoothScrollToDate(LocalDate date) {
        scrollToDate(date);
    }

    public CalendarDay findFirstVisibleDay() {
        return page == null ? null : page.getWeekDays().get(0).get(0);
    }

    public CalendarDay findLastVisibleDay() {
        if (page == null) {
            return null;
        }
        List<CalendarDay> last = page.getWeekDays().get(page.getWeekDays().size() - 1);
        return last.get(last.size() - 1);
    }

    /** Binds again the cells showing date. */
    public void notifyDateChanged(LocalDate date, DayOwner owner) {
        if (page == null || dayBinder == null) {
            return;
        }
        int i = 0;
        for (List<CalendarDay> week : page.getWeekDays()) {
            for (CalendarDay day : week) {
                if (day.getDate().equals(date)) {
                    dayBinder.bind(containers.get(i), day);
                }
                i++;
            }
        }
    }

    /** Builds the page holding anchor, within the months given to setup, and tells the listener. */
    private void rebuild() {
        YearMonth month = YearMonth.of(anchor.getYear(), anchor.getMonthValue());
        if (month.isBefore(startMonth)) {
            anchor = startMonth.atDay(1);
        } else if (month.isAfter(endMonth)) {
            anchor = endMonth.atEndOfMonth();
        }
        month = YearMonth.of(anchor.getYear(), anchor.getMonthValue());
        List<List<CalendarDay>> weeks = new ArrayList<>();
        if (maxRowCount == 1) {
            // One row: the week holding anchor, every day its own month's.
            LocalDate first = anchor.with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
            List<CalendarDay> week = new ArrayList<>();
            for (int d = 0; d < 7; d++) {
                week.add(new CalendarDay(first.plusDays(d), DayOwner.THIS_MONTH));
            }
            weeks.add(week);
            month = YearMonth.of(first.getYear(), first.getMonthValue());
        } else {
            // The month in six rows, led by the previous month's days and filled by the next's.
            LocalDate first = month.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
            for (int w = 0; w < maxRowCount; w++) {
                List<CalendarDay> week = new ArrayList<>();
                for (int d = 0; d < 7; d++) {
                    LocalDate date = first.plusDays(w * 7L + d);
                    DayOwner owner = date.isBefore(month.atDay(1)) ? DayOwner.PREVIOUS_MONTH
                            : date.isAfter(month.atEndOfMonth()) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                    week.add(new CalendarDay(date, owner));
                }
                weeks.add(week);
            }
        }
        page = new CalendarMonth(month, weeks);
        // Every rebuild discards all cells and inflates them anew, calling create for each, where
        // the library, a RecyclerView, reuses its cell views.
        removeAllViews();
        containers.clear();
        if (dayBinder == null || dayViewResource == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (List<CalendarDay> week : weeks) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (CalendarDay day : week) {
                View cell = inflater.inflate(dayViewResource, row, false);
                row.addView(cell, new LayoutParams(0, dayHeight, 1));
                ViewContainer container = dayBinder.create(cell);
                containers.add(container);
                dayBinder.bind(container, day);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dayHeight));
        }
        if (monthScrollListener != null) {
            monthScrollListener.onMonthScrolled(page);
        }
    }
}
