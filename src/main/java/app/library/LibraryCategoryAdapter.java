/*
 * Lists the apps of one category under a header cell. Position 0 shows the category name from the
 * model, and positions 1 and later show app icons. App holders read apps at position minus one,
 * and app cells get a height computed from the device's icon size. The apps are copied into a
 * private list when the adapter is built, while the header name is read from the model on each
 * bind.
 */
package app.library;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.font.LauncherUtils;
import app.icons.IconSizeProvider;
import app.library.data.LibraryAppDto;
import theme.ThemeHelper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryCategoryAdapter extends RecyclerView.Adapter<LibraryCategoryAdapter.CategoryViewHolder> {
    /**
     * View type values: 0 is an app cell and 1 is the header. getLayoutRes and onCreateViewHolder
     * test 0 directly, so typeApp must stay 0.
     */
    private final int typeApp;
    private final int typeHeader;
    private List<AppInfo> apps;
    private final View.OnClickListener clickListener;
    private final Launcher launcher;
    private final View.OnLongClickListener longClickListener;
    private final LibraryAppDto model;
    private final LayoutInflater inflater;
    private final IconSizeProvider sizer;

    public LibraryCategoryAdapter(Launcher launcher, LibraryAppDto libraryAppDto, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.typeApp = 0;
        this.typeHeader = 1;
        // A fresh list filled from the model, so adding or removing apps in the model's list
        // afterwards does not change this adapter.
        this.apps = new ArrayList<>();
        this.launcher = launcher;
        this.model = libraryAppDto;
        this.apps.clear();
        this.apps.addAll(libraryAppDto.getApps());
        this.sizer = LauncherUtils.getInstance(launcher).getIconSizeProvider(launcher);
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.getThemedContext(launcher, 4));
        this.clickListener = onClickListener;
        this.longClickListener = onLongClickListener;
    }

    private int getLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.app_library_icon : R.layout.item_app_library_category_header;
    }

    // One extra item for the category header at position 0
    @Override
    public int getItemCount() {
        return this.apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 apps there are 4 items; position 0 is the header and positions 1 to 3
        // are app cells.
        return position != 0 ? this.typeApp : this.typeHeader;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        categoryViewHolder.bind(position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutRes = getLayoutRes(viewType);
        View view = this.inflater.inflate(layoutRes, viewGroup, false);
        if (viewType == 0) {
            DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
            // The cast assumes the parent RecyclerView uses a GridLayoutManager. Only app cells
            // are resized, so the header keeps its inflated height.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // The height is the size provider's cell height for the current icon size, and the
            // width is not changed here.
            layoutParams.height = this.sizer.getCellHeight(deviceProfile.getIconSizePx(this.launcher));
            view.setLayoutParams(layoutParams);
        }
        return viewType == 0 ? new AppViewHolder(view) : new HeaderViewHolder(view);
    }

    public abstract static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    public class AppViewHolder extends CategoryViewHolder {
        public View iconView;

        public AppViewHolder(View view) {
            super(view);
            this.iconView = view;
            view.setOnClickListener(LibraryCategoryAdapter.this.clickListener);
            this.iconView.setOnLongClickListener(LibraryCategoryAdapter.this.longClickListener);
        }

        @Override
        public void bind(int position) {
            Log.d("LibraryCategoryAdapter", "bind AppViewHolder: " + position);
            View view = this.iconView;
            // Nothing is bound when the inflated root is not a BubbleTextView.
            if (view instanceof BubbleTextView) {
                BubbleTextView bubbleTextView = (BubbleTextView) view;
                // Subtracting one skips the header, so position 1 binds the first app.
                bubbleTextView.applyFromApplicationInfo(LibraryCategoryAdapter.this.apps.get(position - 1));
                bubbleTextView.setAccessibilityDelegate(LibraryCategoryAdapter.this.launcher.getAccessibilityDelegate());
                // Unlike the main library cells, the label is not hidden here.
                bubbleTextView.setIconVisible(true);
            }
        }
    }

    public class HeaderViewHolder extends CategoryViewHolder {
        private final TextView headerTitle;

        public HeaderViewHolder(View view) {
            super(view);
            this.headerTitle = view.findViewById(R.id.tv_category_header);
        }

        @Override
        public void bind(int position) {
            Log.d("LibraryCategoryAdapter", "bind HeaderViewHolder: " + position);
            // The position is only logged, and the header always shows the model's category name.
            this.headerTitle.setText(LibraryCategoryAdapter.this.model.getAppCategory().getName());
        }
    }
}
