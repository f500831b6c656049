/*
 * Shows the apps of one LibraryAppDto as icon cells in a grid. The constructor copies the DTO's
 * app list into the adapter's own list. onCreateViewHolder inflates a themed icon layout and sets
 * its height from the icon size provider, and onBindViewHolder fills each cell from the copied
 * list by position. Every icon click goes to the shared listener together with the whole DTO
 * rather than the single app.
 */
package app.library;

import app.font.LauncherUtils;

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
import app.library.data.LibraryAppDto;
import app.settings.AppLibraryFragment;
import app.icons.IconSizeProvider;
import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingDetailAdapter extends RecyclerView.Adapter<SettingDetailAdapter.BindableViewHolder> {
    /**
     * Private copy filled once in the constructor, so later changes to the DTO's list do not reach
     * it and the item count stays as it was at construction.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private final Launcher launcher;
    private final AppLibraryFragment.AppClickListener listener;
    private final LibraryAppDto item;
    private final IconSizeProvider iconSizer;
    private final LayoutInflater inflater;

    public class AppViewHolder extends BindableViewHolder {
        public View iconView;

        public AppViewHolder(View view) {
            super(view);
            this.iconView = view;
            this.iconView.setOnClickListener(clickedView -> onIconClicked(clickedView));
        }

        /**
         * Every cell passes the same item, so the listener learns which group was tapped and which
         * view was touched, but not the app's index.
         */
        private void onIconClicked(View view) {
            SettingDetailAdapter.this.listener.onAppClick(SettingDetailAdapter.this.item, view);
        }

        @Override
        public void bind(int position) {
            Log.d("SettingDetailAdapter", "bind AppViewHolder: " + position);
            View view = this.iconView;
            // Cells that are not a BubbleTextView are left as inflated; for a BubbleTextView,
            // position is below apps.size() because getItemCount reports that size.
            if (view instanceof BubbleTextView) {
                BubbleTextView bubbleTextView = (BubbleTextView) view;
                bubbleTextView.applyFromApplicationInfo(SettingDetailAdapter.this.apps.get(position));
                bubbleTextView.setIconVisible(true);
                bubbleTextView.setTextColor(SettingDetailAdapter.this.launcher.getResources().getColor(ThemeHelper.darkModeChecker.isDarkTheme(4) ? R.color.all_apps_container_color : R.color.all_apps_container_color_dark));
            }
        }
    }

    public static abstract class BindableViewHolder extends RecyclerView.ViewHolder {
        public BindableViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    public SettingDetailAdapter(Launcher launcher, LibraryAppDto libraryAppDto, AppLibraryFragment.AppClickListener appClickListener) {
        this.launcher = launcher;
        this.item = libraryAppDto;
        this.apps.clear();
        this.apps.addAll(libraryAppDto.getApps());
        // Resolved once here, so every cell this adapter creates is sized by the same provider.
        this.iconSizer = LauncherUtils.getInstance(launcher).getIconSizeProvider(launcher);
        // The inflater uses a context wrapped by the theme helper, so the inflated icons pick up
        // that theme.
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.wrapContext(launcher, 4));
        this.listener = appClickListener;
    }

    /**
     * Every view type maps to the same icon layout, so the adapter has a single kind of cell.
     */
    private int layoutForViewType(int viewType) {
        return R.layout.app_library_icon;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(BindableViewHolder bindableViewHolder, int position) {
        bindableViewHolder.bind(position);
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching gives the view layout params produced by
        // the parent's layout manager.
        View view = this.inflater.inflate(layoutForViewType(viewType), viewGroup, false);
        DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
        // The cast needs the parent RecyclerView to use a GridLayoutManager, as the header adapter
        // sets up. The height comes from the provider's cell height for the device icon size, and
        // the width is left as inflated.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.height = this.iconSizer.getCellHeight(deviceProfile.getIconSizePx(this.launcher));
        view.setLayoutParams(layoutParams);
        return new AppViewHolder(view);
    }
}
