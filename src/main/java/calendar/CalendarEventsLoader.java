/*
 * Loads today's calendar events off the main thread with the Android AsyncTask API. doInBackground
 * queries the calendar provider for non-deleted events that start between local midnight today and
 * midnight tomorrow. It reads each row into a CalendarEvent and sorts all-day events ahead of
 * timed ones ordered by start. onPostExecute passes that list to the EventsListener on the main
 * thread. The cursor is kept in a field so onCancelled can close it, and the events list is
 * cleared in onPreExecute before each run.
 */
package calendar;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarEventsLoader extends AsyncTask<Void, Void, List<CalendarEvent>> {

    /**
     * Holds the caller's context for the whole task. The annotation silences lint's warning about
     * a context field inside an AsyncTask.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private EventsListener listener;
    /**
     * Filled and returned by doInBackground, so the listener receives this very list instance.
     */
    private ArrayList<CalendarEvent> events = new ArrayList<>();
    private Cursor cursor;

    CalendarEventsLoader(Context context, EventsListener listener) {
        this.context = context;
        this.listener = listener;
        events.clear();
    }

    @Override
    protected List<CalendarEvent> doInBackground(Void... voids) {
        ContentResolver cr = context.getContentResolver();
        // Columns are then read by name through getColumnIndex, so the projection's order does not
        // matter.
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.ORGANIZER,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.EVENT_COLOR
        };
        Uri eventUri = CalendarContract.Events.CONTENT_URI;

        // The window runs from local midnight today to midnight tomorrow.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);

        long eventStart = calendarStart.getTimeInMillis();
        // Adding one calendar day, rather than a fixed number of milliseconds, rolls across month
        // ends (for example, Jan 31 becomes Feb 1). It also keeps the window at local midnight on
        // days whose length is changed by a clock shift.
        calendarStart.add(Calendar.DAY_OF_MONTH, 1);

        long eventStop = calendarStart.getTimeInMillis();

        // Only DTSTART is filtered, so an event that began before the window is excluded even
        // while it is still running. The window includes today's midnight and excludes tomorrow's.
        String selection = CalendarContract.Events.DTSTART + " >= ? AND "
                + CalendarContract.Events.DTSTART + "< ? AND "
                + CalendarContract.Events.DELETED + " != 1";

        // The bounds are passed as bound arguments in the selection, as decimal millisecond text.
        String[] selectionArgs = new String[]{Long.toString(eventStart),
                Long.toString(eventStop)};

        // No sort order is requested; ordering comes only from the Collections.sort below.
        cursor = cr.query(eventUri, EVENT_PROJECTION, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String eventId = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                long startTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                long endTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND));
                String location = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                int allDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
                // The color is read as text, and the adapter later parses it back to an int.
                String color = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_COLOR));
                events.add(new CalendarEvent(eventId, title, color, location, startTime, endTime, allDay));
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // All-day events first, the rest by start time
        Collections.sort(events, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent o1, CalendarEvent o2) {
                // Two all-day events compare equal. Collections.sort is stable, so they keep their
                // cursor order. For example, [9:00, allday A, 8:00, allday B] sorts to [A, B,
                // 8:00, 9:00].
                if (o1.getAllDay() == 1 && o2.getAllDay() == 1)
                    return 0;

                if (o1.getAllDay() == 1) return -1;
                if (o2.getAllDay() == 1) return 1;

                // Long.compare avoids the overflow that subtracting two millisecond values could
                // cause.
                return Long.compare(o1.getStartTime(), o2.getStartTime());
            }
        });
        return events;
    }

    @Override
    protected void onPostExecute(List<CalendarEvent> events) {
        super.onPostExecute(events);
        // Runs on the main thread and is skipped for a cancelled task, so a cancelled loader never
        // calls back into the widget.
        listener.onEventsLoaded(events);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Closes the cursor if the task was cancelled after the query returned. Exceptions from
        // close are printed and not rethrown.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so each run starts from an empty list.
        events.clear();
    }

    public interface EventsListener {
        void onEventsLoaded(List<CalendarEvent> events);
    }
}
