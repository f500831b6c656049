/*
 * Holds one calendar event's data for display: id, title, location, color, start and end times in
 * milliseconds, and an all-day flag. Values are set once in the constructor and only read after
 * that.
 */
package calendar;

public class CalendarEvent {
    private String id;
    private String title;
    private String location;
    private long startTime;
    private long endTime;
    /**
     * Kept as an int. The adapter and the loader's sort treat exactly 1 as all-day and any other
     * value as timed.
     */
    private int allDay;
    private String color;

    /**
     * Color comes third, ahead of location, which differs from the field order. The loader passes
     * its arguments in this same order, so any reordering must be done in both places.
     */
    public CalendarEvent(String id, String title, String color, String location, long startTime, long endTime, int allDay) {
        this.id = id;
        this.title = title;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.color = color;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public int getAllDay() {
        return allDay;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }
}
