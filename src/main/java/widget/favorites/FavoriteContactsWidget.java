/*
 * Shows starred contacts in a four-column grid over a blurred wallpaper background, four in the
 * collapsed state and up to eight when expanded. refreshContacts starts a LoadFavoriteContactsTask
 * when the contacts permission is granted. The result comes back through onContactsLoaded, which
 * stores every contact in allContacts and copies the visible slice into the list the adapter
 * reads. The arrow toggles the expanded preference and re-slices that list. After each layout, and
 * whenever the host passes a scroll offset or screen y, the blur drawable's offsets are recomputed
 * so the blurred image follows the widget's position on screen.
 */
package widget.favorites;

import app.font.LauncherUtils;

import android.content.Context;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blur.BlurDrawable;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget showing the starred contacts
 */
public class FavoriteContactsWidget extends FrameLayout implements View.OnClickListener, LoadFavoriteContactsTask.ContactsListener {

    private Launcher launcher;
    /**
     * The same instance is handed to the adapter, so this list is only cleared and refilled, never
     * reassigned.
     */
    private List<FavoriteContact> visibleContacts = new ArrayList<>();
    /**
     * Holds every contact from the last load; visibleContacts is a prefix of it.
     */
    private List<FavoriteContact> allContacts = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoadFavoriteContactsTask loadTask;
    private TextView noContactsText;
    private int screenY;
    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable background;
    private RelativeLayout noPermissionView;
    private FavoriteContactsAdapter adapter;
    private int leftOffset;
    private ImageView showMoreView;
    private LinearLayout blurContainer;
    /**
     * Horizontal scroll in pixels, subtracted from leftOffset when the blur is positioned.
     */
    private float scrollOffset;

    /**
     * Runs after layout, posted from onLayout, so view positions are final. Summing getLeft up the
     * parent chain until the launcher root is reached or the chain ends gives the container's x
     * relative to the root: a container 16 px into a page placed 1080 px in gives 1096.
     */
    private Runnable layoutUpdater = new Runnable() {
        @Override
        public void run() {
            View view = blurContainer;
            int left = 0;
            while (true) {
                if (view instanceof LauncherRootView || view == null) {
                    break;
                }

                left += view.getLeft();
                view = (View) view.getParent();
            }

            leftOffset = left;
            screenY = LauncherUtils.getViewLocation(blurContainer).y;
            applyBlurParams();
        }
    };

    public FavoriteContactsWidget(Context context) {
        this(context, null);
    }

    public FavoriteContactsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteContactsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void updateVisibleContacts() {
        visibleContacts.clear();
        // Collapsed shows one grid row of four and expanded up to two rows of eight, so six
        // contacts show as four when collapsed and six when expanded.
        int max = LauncherUtils.getPrefs(launcher).isContactsExpanded() ? 8 : 4;
        for (int i = 0; i < Math.min(max, allContacts.size()); i++)
            visibleContacts.add(allContacts.get(i));
        adapter.notifyDataSetChanged();
    }

    private void initViews(Context context) {
        View rootView = View.inflate(context, R.layout.widget_favorites_contact,null);
        launcher = Launcher.getLauncher(context);

        // applyBlurParams casts this without a check, so it must be a BlurDrawable
        // whenever layout, scroll offset or screen y change.
        background = launcher.getBlurWallpaperProvider().createDrawable();

        blurContainer = rootView.findViewById(R.id.blur_background);

        //apply background
        blurContainer.setBackground(background);

        showMoreView = rootView.findViewById(R.id.tvShowMore);
        showMoreView.setVisibility(View.GONE);
        showMoreView.setOnClickListener(this);

        noPermissionView = rootView.findViewById(R.id.ll_favorite_contact_no_permission);
        noPermissionView.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view_favorite_contacts);

        noContactsText = rootView.findViewById(R.id.tv_no_favorite_contacts);
        noContactsText.setVisibility(GONE);

        adapter = new FavoriteContactsAdapter(launcher, visibleContacts);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);

        // Must come after the showMoreView lookup, since applyThemeColors tints that arrow.
        applyThemeColors(rootView);

        addView(rootView);
    }

    private void applyBlurParams() {
        ((BlurDrawable) background).setOffsetY(screenY);
        ((BlurDrawable) background).setOffsetX(leftOffset - scrollOffset);
    }

    /**
     * Contact array list loaded task listener
     *
     * @param items loaded favorite contacts
     */
    @Override
    public void onContactsLoaded(List<FavoriteContact> items) {
        allContacts.clear();
        allContacts.addAll(items);
        // Exactly four contacts fill the collapsed row, so the arrow appears only from five
        // upward; its 90 degree rotation marks the expanded state.
        if (allContacts.size() > 4) {
            noContactsText.setVisibility(GONE);
            showMoreView.setVisibility(View.VISIBLE);
            showMoreView.setRotation(LauncherUtils.getPrefs(launcher).isContactsExpanded() ? 90 : 0);
        } else {
            showMoreView.setVisibility(GONE);
            // With no contacts, the empty message replaces the grid.
            if (items.size() == 0) {
                noContactsText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noContactsText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        //update visible contacts
        updateVisibleContacts();
    }

    public void applyThemeColors(View rootView) {
        int tintColor;
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            showMoreView.setColorFilter(getResources().getColor(R.color.color_arrow_light), PorterDuff.Mode.SRC_ATOP);
            tintColor = launcher.getResources().getColor(R.color.all_apps_container_color);
        } else {
            showMoreView.setColorFilter(getResources().getColor(R.color.color_arrow_dark), PorterDuff.Mode.SRC_ATOP);
            tintColor = launcher.getResources().getColor(R.color.all_apps_container_color_dark);
        }

        ((TextView) rootView.findViewById(R.id.widget_title)).setTextColor(tintColor);
        ((TextView) rootView.findViewById(R.id.tv_no_permission_title)).setTextColor(tintColor);
        ((TextView) rootView.findViewById(R.id.tv_no_favorite_contacts)).setTextColor(tintColor);
    }

    public void refreshContacts() {
        if (LauncherUtils.hasContactsPermission(launcher)) {
            noPermissionView.setVisibility(GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // An AsyncTask runs only once, so any task not yet cancelled, whether just made or
            // left from an earlier refresh, is cancelled and replaced by a fresh one; cancelling
            // also keeps a stale load from delivering its result.
            if (loadTask == null)
                loadTask = new LoadFavoriteContactsTask(launcher, this);
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = new LoadFavoriteContactsTask(launcher, this);
            }
            loadTask.execute();
        } else {
            // Without permission the grid is hidden and the prompt is shown; tapping the prompt
            // requests the permission in onClick, and a refresh after the grant then takes the
            // loading branch.
            noPermissionView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
        applyBlurParams();
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
        applyBlurParams();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The blur drawable listens only while the widget is attached, and onDetachedFromWindow
        // stops it, so start and stop stay paired.
        if (background instanceof BlurDrawable)
            ((BlurDrawable) background).startListening();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShowMore:
                // The arrow is rotated from the state before the toggle, then the preference is
                // flipped, and only then is the list re-sliced, since updateVisibleContacts reads
                // the new value.
                LauncherUtils.rotateArrow(showMoreView, LauncherUtils.getPrefs(launcher).isContactsExpanded());
                LauncherUtils.getPrefs(launcher).setContactsExpanded(!LauncherUtils.getPrefs(launcher).isContactsExpanded());
                updateVisibleContacts();
                break;
            case R.id.ll_favorite_contact_no_permission:
                LauncherUtils.requestContactsPermission(launcher);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background instanceof BlurDrawable)
            ((BlurDrawable) background).stopListening();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posting defers the offset work until this layout pass finishes, when the parents'
        // positions are settled.
        post(layoutUpdater);
    }
}
