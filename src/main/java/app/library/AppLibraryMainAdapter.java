/*
 * Shows a preview of an app list as at most four square cells. The first three cells are single
 * app icons. The fourth is the fourth icon, or, when there are more than four apps, a nested
 * two-column grid of the apps from index 3 on. Each view type has its own holder, and its bind
 * reads the shared apps list by position. The grid holder fills its own list and hands it to a
 * LibraryChildAdapter, and a tap on the grid's overlay view calls the listener given to
 * setListener.
 */
package app.library;

import app.decoration.GridSpacingItemDecoration;
import app.font.LauncherUtils;
import app.icons.IconSizeProvider;
import theme.ThemeHelper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.List;

public class AppLibraryMainAdapter extends RecyclerView.Adapter<AppLibraryMainAdapter.MainViewHolder> {
    private final List<AppInfo> apps;
    private final View.OnClickListener clickListener;
    private final Launcher launcher;
    /**
     * Set through setListener, and it has to be set before the grid overlay is tapped, since the
     * click handler calls it directly.
     */
    private CategoryCardAdapter.OnItemSelectedListener listener;
    private final View.OnLongClickListener longClickListener;
    private final LayoutInflater inflater;
    private final IconSizeProvider sizer;
    /**
     * These are the view types that getItemViewType returns. getLayoutRes and onCreateViewHolder
     * test for 0 directly, so typeApp must stay 0.
     */
    private final int typeApp = 0;
    private final int typeGrid = 1;

    public AppLibraryMainAdapter(Launcher launcher, List<AppInfo> list, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.launcher = launcher;
        this.apps = list;
        this.sizer = LauncherUtils.getInstance(launcher).getIconSizeProvider(launcher);
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.getThemedContext(launcher, 4));
        this.clickListener = onClickListener;
        this.longClickListener = onLongClickListener;
    }

    private int getLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.app_library_icon : R.layout.item_app_library_grid_detail;
    }

    @Override
    public int getItemCount() {
        // Example: 2 apps give 2 icon cells, 4 apps give 4 icon cells, and 9 apps give 3 icons
        // plus the grid cell.
        return Math.min(this.apps.size(), 4);
    }

    // With more than four apps the last slot shows a small grid of the remaining ones
    @Override
    public int getItemViewType(int position) {
        return (position != 3 || this.apps.size() <= 4) ? this.typeApp : this.typeGrid;
    }

    @Override
    public void onBindViewHolder(MainViewHolder mainViewHolder, int position) {
        mainViewHolder.bind(position);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutRes = getLayoutRes(viewType);
        View view = this.inflater.inflate(layoutRes, viewGroup, false);
        DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
        // The cast assumes the parent RecyclerView uses a GridLayoutManager, which creates params
        // of this type; with any other layout manager the cast fails.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Both view types get the same square size from the device profile.
        layoutParams.height = deviceProfile.appLibraryCellSizePx;
        layoutParams.width = deviceProfile.appLibraryCellSizePx;
        view.setLayoutParams(layoutParams);
        return viewType == 0 ? new AppIconViewHolder(view) : new ChildRowViewHolder(view);
    }

    public class AppIconViewHolder extends MainViewHolder {
        public View itemView;

        public AppIconViewHolder(View view) {
            super(view);
            this.itemView = view;
            view.setOnClickListener(AppLibraryMainAdapter.this.clickListener);
            this.itemView.setOnLongClickListener(AppLibraryMainAdapter.this.longClickListener);
        }

        @Override
        public void bind(int position) {
            View view = this.itemView;
            // Nothing is bound when the inflated root is not a BubbleTextView.
            if (view instanceof BubbleTextView) {
                BubbleTextView bubbleTextView = (BubbleTextView) view;
                bubbleTextView.applyFromApplicationInfo(AppLibraryMainAdapter.this.apps.get(position));
                bubbleTextView.setAccessibilityDelegate(AppLibraryMainAdapter.this.launcher.getAccessibilityDelegate());
                // The label is hidden and its text size zeroed so that only the icon shows in the
                // square cell.
                bubbleTextView.setTextVisibility(false);
                bubbleTextView.setTextSize(0.0f);
                bubbleTextView.setIconVisible(true);
            }
        }
    }

    public class ChildRowViewHolder extends MainViewHolder {
        /**
         * This list is owned by the holder and passed by reference to childAdapter, so refilling
         * it in bind and notifying is enough to redraw the grid.
         */
        private final List<AppInfo> childApps = new ArrayList<>();
        private final LibraryChildAdapter childAdapter;

        public ChildRowViewHolder(View view) {
            super(view);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_apps);
            this.childAdapter = new LibraryChildAdapter(AppLibraryMainAdapter.this.launcher, this.childApps);
            // Two columns with 5 dp spacing, so the child apps form at most a 2 by 2 block.
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, LauncherUtils.dpToPx(5, AppLibraryMainAdapter.this.launcher), true));
            recyclerView.setAdapter(this.childAdapter);
            view.findViewById(R.id.view_above).setOnClickListener(clickedView -> onViewAllClicked(clickedView));
        }

        private void onViewAllClicked(View view) {
            AppLibraryMainAdapter.this.listener.onItemSelected();
        }

        @Override
        public void bind(int position) {
            Log.d("AppLibraryMainAdapter", "bind child - child: " + position);
            // Collects apps starting at the bound position, which is 3, until four are taken or
            // the list ends. Example: 5 apps give apps 3 and 4, and 10 apps give apps 3 to 6.
            this.childApps.clear();
            while (position < AppLibraryMainAdapter.this.apps.size()) {
                this.childApps.add(AppLibraryMainAdapter.this.apps.get(position));
                if (this.childApps.size() == 4) {
                    break;
                }
                position++;
            }
            this.childAdapter.notifyDataSetChanged();
        }
    }

    public abstract static class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    public void setListener(CategoryCardAdapter.OnItemSelectedListener onAppSelectedListener) {
        this.listener = onAppSelectedListener;
    }
}
