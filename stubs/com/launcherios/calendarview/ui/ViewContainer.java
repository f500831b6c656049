// Stand-in for the calendar-view library's ViewContainer (a month-calendar view, not served here).
package com.launcherios.calendarview.ui;

import android.view.View;

/** Holds the view of one day cell. */
public class ViewContainer {
    private final View view;

    public ViewContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
