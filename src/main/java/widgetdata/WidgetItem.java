/*
 * An immutable row value. The copy constructor takes the three fields as they are, so the icon
 * object is shared, not cloned.
 */
package widgetdata;

/**
 * A row of the widget settings screen: a left-page card (type 0 to 5), or a header (type -1).
 */
public class WidgetItem {
    private final int type;
    private final String title;
    private final Object iconUrl;

    /**
     * The settings store passes null as the icon for header rows and a drawable id for card rows.
     */
    public WidgetItem(int type, String title, Object iconUrl) {
        this.type = type;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public WidgetItem(WidgetItem other) {
        this(other.type, other.title, other.iconUrl);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /** What Glide loads for the row's icon: here a drawable resource id. */
    public Object getIconUrl() {
        return iconUrl;
    }
}
