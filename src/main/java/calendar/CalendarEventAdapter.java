/*
 * Binds a list of CalendarEvent objects to rows of the calendar widget's list. It keeps the list
 * reference it is given, so the owner changes that list in place and then notifies the adapter.
 * Each row's height is derived from the launcher's icon cell height. Binding fills in a title, a
 * colored timeline bar, an optional location and a time range or all-day label, and picks text
 * colors from the current dark-mode state. Tapping a row opens that event through the calendar
 * provider's event URI.
 */
package calendar;

import app.font.LauncherUtils;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import app.icons.IconSizeProvider;

import theme.ThemeHelper;

import java.util.List;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.EventViewHolder> {

    private final LayoutInflater inflater;
    private final IconSizeProvider sizeProvider;
    private Launcher launcher;
    private List<CalendarEvent> events;

    /**
     * The list is stored without copying, so getItemCount and onBindViewHolder always read the
     * caller's current contents.
     */
    CalendarEventAdapter(Launcher launcher, List<CalendarEvent> events) {
        this.launcher = launcher;
        this.events = events;
        // Rows are inflated from the themed context rather than from the launcher directly, so the
        // row views pick up that theme's attributes.
        inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.getThemedContext(launcher, 4));
        // The size provider is fetched once here and reused for every row created.
        sizeProvider = LauncherUtils.getIconSizeFactory().get(launcher);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_calendar_event_widget, parent, false);
        // Inflating with the RecyclerView as parent but without attaching gives parameters
        // generated by RecyclerView, so the cast holds and the height can be overridden before the
        // view is used.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        DeviceProfile dp = launcher.getDeviceProfile();
        int iconSize = dp.getIconSizePx(launcher);
        int cellHeight = sizeProvider.getCellHeight(iconSize);
        // Row height is half the height of an icon's cell. For example, a 120 px cell gives a 60 px
        // row.
        params.height = cellHeight / 2;
        view.setLayoutParams(params);
        return new EventViewHolder(view);
    }

    /**
     * Uses the same dark/light colour choice as the widget header, so row text matches the rest of
     * the widget. This runs on every bind, so a recycled row follows a theme change the next time
     * it is bound.
     */
    private void applyTextColors(EventViewHolder holder) {
        int textColor;
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            textColor = launcher.getResources().getColor(R.color.all_apps_container_color);
        } else {
            textColor = launcher.getResources().getColor(R.color.all_apps_container_color_dark);
        }

        holder.title.setTextColor(textColor);
        holder.time.setTextColor(textColor);
        holder.location.setTextColor(textColor);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final CalendarEvent event = events.get(position);
        // An empty or null title falls back to the no_title string.
        holder.title.setText(TextUtils.isEmpty(event.getTitle()) ? launcher.getString(R.string.no_title) : event.getTitle());
        // Null, the literal text "null" and the empty string all count as "no color" and use the
        // default blue resource. Any other text is parsed as a decimal int and used as ARGB; for
        // example, "-1" becomes 0xFFFFFFFF, opaque white.
        if (event.getColor() != null && !event.getColor().equals("null") && !TextUtils.isEmpty(event.getColor())) {
            holder.timeline.setBackgroundColor(Integer.parseInt(event.getColor()));
        } else {
            holder.timeline.setBackgroundColor(launcher.getResources().getColor(R.color.color_blue_ios));
        }

        // Uses the same three "missing" checks as the color. GONE, not INVISIBLE, removes the
        // location line's space from the row.
        if (event.getLocation() != null && !event.getLocation().equals("null") && !TextUtils.isEmpty(event.getLocation())) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(event.getLocation());
        } else {
            holder.location.setVisibility(View.GONE);
        }
        // Only an allDay of exactly 1 shows the all-day label. Any other value shows "start -
        // end", with each millisecond time passed through LauncherUtils.formatTime.
        if (event.getAllDay() == 1) {
            holder.time.setText(launcher.getResources().getString(R.string.all_day));
        } else {
            String timeInLayout = String.format("%s - %s",
                    LauncherUtils.formatTime(event.getStartTime()),
                    LauncherUtils.formatTime(event.getEndTime()));
            holder.time.setText(timeInLayout);
        }
        // The listener captures this row's event, so a recycled holder gets a new listener on each
        // bind. The id text is parsed as a long and appended to the events content URI; for
        // example, "42" yields the events URI ending in /42.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(event.getId())))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        applyTextColors(holder);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so the owner must notify after every change or the
        // count and the bound data drift apart.
        return events.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding does no findViewById
     * calls.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView location;
        TextView time;
        RelativeLayout container;
        View timeline;
        View divider;

        public EventViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_calendar_event_container);
            title = itemView.findViewById(R.id.event_title);
            location = itemView.findViewById(R.id.event_location);
            time = itemView.findViewById(R.id.event_time);
            timeline = itemView.findViewById(R.id.event_timeline);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
