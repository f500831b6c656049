package calendar;

import app.blur.BlurDrawable;
import app.clockicon.DateIconBuilder;
import app.font.LauncherUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows today's events: at most 2 rows, or up to 20 when isCalendarExpanded is set. The blurred
 * background is offset to match where the widget sits inside LauncherRootView.
 */
public class CalendarEventWidget extends FrameLayout implements View.OnClickListener, CalendarEventsLoader.EventsListener {
    private ImageView showMore;
    private ImageView icon;

    private LinearLayout blurBackground;

    private RelativeLayout noPermissionView;
    private TextView noEventsText;

    private RecyclerView recyclerView;

    private CalendarEventsLoader loader;
    private CalendarEventAdapter adapter;
    private Launcher launcher;

    @ViewDebug.ExportedProperty(category = "launcher") private Drawable background;
    private int rootOffsetY;
    private int rootOffsetX;
    private float shift;

    /**
     * Sums getLeft of each ancestor up to LauncherRootView to get the horizontal offset from the
     * root. The loop ends at a null parent if no LauncherRootView is above.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            View currentParent = blurBackground;
            int totalLeftOffset = 0;
            while (!(currentParent instanceof LauncherRootView) && currentParent != null) {
                totalLeftOffset += currentParent.getLeft();
                currentParent = (View) currentParent.getParent();
            }

            rootOffsetX = totalLeftOffset;
            rootOffsetY = LauncherUtils.getViewLocation(blurBackground).y;
            applyBackgroundOffsets();
        }
    };

    public CalendarEventWidget(Context context) {
        this(context, null);
    }

    public CalendarEventWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarEventWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * The adapter holds the same visibleEvents instance. It must be cleared and refilled in place,
     * never reassigned.
     */
    private List<CalendarEvent> visibleEvents = new ArrayList<>();
    private List<CalendarEvent> allEvents = new ArrayList<>();

    /**
     * Example: with 5 loaded events, 2 are shown when isCalendarExpanded is false and all 5 when it is
     * true.
     */
    private void updateVisibleEvents() {
        visibleEvents.clear();
        int maxEvents = LauncherUtils.getPrefs(launcher).isCalendarExpanded() ? 20 : 2;
        int count = Math.min(maxEvents, allEvents.size());
        for (int i = 0; i < count; i++) {
            CalendarEvent event = allEvents.get(i);
            visibleEvents.add(event);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * launcher must be assigned before the background and adapter are created. showMore must be
     * found before applyTextColors, which sets its color filter.
     */
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.widget_calendar_event, null);

        launcher = Launcher.getLauncher(context);

        background = launcher.getBlurWallpaperProvider().createDrawable();

        blurBackground = view.findViewById(R.id.blur_background);
        blurBackground.setBackground(background);

        icon = view.findViewById(R.id.calendar_event_icon);

        showMore = view.findViewById(R.id.tvShowMore);
        showMore.setVisibility(View.GONE);
        showMore.setOnClickListener(this);

        noPermissionView = view.findViewById(R.id.ll_calendar_event_no_permission);
        noPermissionView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view_calendar_event);
        noEventsText = view.findViewById(R.id.tv_no_calendar_event);
        noEventsText.setVisibility(View.GONE);
        adapter = new CalendarEventAdapter(launcher, visibleEvents);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setNestedScrollingEnabled(false);
        // Without an item animator, notifyDataSetChanged rebinds rows with no change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setAdapter(adapter);

        applyTextColors(view);

        addView(view);
    }

    /**
     * background must be a BlurDrawable here, or the cast throws. The X offset
     * subtracts shift: rootOffsetX 40 with shift 16 gives 24.
     */
    private void applyBackgroundOffsets() {
        ((BlurDrawable) background).setOffsetY(rootOffsetY);
        ((BlurDrawable) background).setOffsetX(rootOffsetX - shift);
    }

    /**
     * More than 2 events shows the arrow, rotated 90 degrees when isCalendarExpanded is set. This
     * branch leaves recyclerView visibility unchanged. An empty result shows the empty message and
     * hides the list.
     */
    @Override
    public void onEventsLoaded(List<CalendarEvent> events) {
        allEvents.clear();
        allEvents.addAll(events);

        if (allEvents.size() > 2) {
            noEventsText.setVisibility(View.GONE);
            showMore.setVisibility(View.VISIBLE);
            showMore.setRotation(LauncherUtils.getPrefs(launcher).isCalendarExpanded() ? 90f : 0f);
        } else {
            showMore.setVisibility(View.GONE);

            if (events.size() == 0) {
                noEventsText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noEventsText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        updateVisibleEvents();
    }

    public void applyTextColors(View root) {
        int textColor;
        // Mode 2 picks the light arrow tint and all_apps_container_color; any other mode picks the
        // dark variants.
        if (ThemeHelper.darkModeChecker.isDarkMode(2)) {
            showMore.setColorFilter(getResources().getColor(R.color.color_arrow_light), PorterDuff.Mode.SRC_ATOP);
            textColor = launcher.getResources().getColor(R.color.all_apps_container_color);
        } else {
            showMore.setColorFilter(getResources().getColor(R.color.color_arrow_dark), PorterDuff.Mode.SRC_ATOP);
            textColor = launcher.getResources().getColor(R.color.all_apps_container_color_dark);
        }

        TextView widgetNameView = root.findViewById(R.id.widget_title);
        widgetNameView.setTextColor(textColor);

        TextView noPermissionTitle = root.findViewById(R.id.tv_no_permission_title);
        noPermissionTitle.setTextColor(textColor);

        // This is a local looked up under root, separate from the field of the same name.
        TextView noEventsText = root.findViewById(R.id.tv_no_calendar_event);
        noEventsText.setTextColor(textColor);
    }

    public void reloadEvents() {
        DateIconBuilder builder = DateIconBuilder.getInstance().createBuilder()
                .setStyle(0)
                .build();
        Drawable drawable = builder.render(
                launcher,
                "EEE",
                Color.parseColor("#EFEFEF"),
                LauncherUtils.dpToPx(4, launcher)
        );
        icon.setImageDrawable(drawable);

        if (LauncherUtils.hasCalendarPermission(launcher)) {
            noPermissionView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            if (loader == null)
                loader = new CalendarEventsLoader(launcher, this);

            // An AsyncTask can run only once. Any loader not yet cancelled is cancelled and
            // replaced before execute, including one created just above.
            if (!loader.isCancelled()) {
                loader.cancel(true);
                loader = new CalendarEventsLoader(launcher, this);
            }
            loader.execute();

        } else {
            // show no permission message
            noPermissionView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    public void setShift(int shift) {
        this.shift = shift;
        applyBackgroundOffsets();
    }


    /**
     * updateTask overwrites rootOffsetY on the next layout pass.
     */
    public void setOffsetY(int offsetY) {
        this.rootOffsetY = offsetY;
        applyBackgroundOffsets();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restart the background animation, which is stopped in onDetachedFromWindow()
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).startListening();
        }
    }

    /**
     * rotateView reads isCalendarExpanded before the pref is flipped. updateVisibleEvents then
     * re-reads it for the new cap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShowMore:
                LauncherUtils.rotateArrow(showMore, LauncherUtils.getPrefs(launcher).isCalendarExpanded());
                LauncherUtils.getPrefs(launcher).setCalendarExpanded(!LauncherUtils.getPrefs(launcher).isCalendarExpanded());
                updateVisibleEvents();
                break;
            case R.id.ll_calendar_event_no_permission:
                LauncherUtils.openPermissionSettings(launcher);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animation while detached; onAttachedToWindow starts it again.
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).stopListening();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Posted, not run directly, so positions are read after this layout pass finishes. Every
        // layout posts it again.
        post(updateTask);
    }
}
