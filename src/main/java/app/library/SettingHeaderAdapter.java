/*
 * Lists one header row per LibraryAppDto, each with its category title and a nested four-column
 * grid of that group's apps. Each row holder builds its grid layout manager and spacing decoration
 * once. On every bind it swaps in a fresh SettingDetailAdapter for the item at that position and
 * shows the empty layout when the group has no apps. Clicks from all nested grids go to the one
 * listener passed in here.
 */
package app.library;

import app.font.LauncherUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import app.decoration.GridSpacingItemDecoration;
import app.library.data.LibraryAppDto;
import app.settings.AppLibraryFragment;
import theme.ThemeHelper;

import java.util.ArrayList;

public class SettingHeaderAdapter extends RecyclerView.Adapter<SettingHeaderAdapter.BindableViewHolder> {
    private final AppLibraryFragment.AppClickListener listener;
    private final LayoutInflater inflater;
    private final Launcher launcher;
    /**
     * Held by reference, not copied, so changes to the caller's list need a notify call on this
     * adapter before they show.
     */
    private final ArrayList<LibraryAppDto> items;

    public class HeaderViewHolder extends BindableViewHolder {
        private SettingDetailAdapter appsAdapter;
        private View view;
        private View headerView;
        private TextView categoryView;
        private TextView emptyView;

        private RecyclerView appsRecycler;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            this.headerView = view.findViewById(R.id.header);
            this.categoryView = view.findViewById(R.id.category);
            this.emptyView = view.findViewById(R.id.empty_layout);
            this.appsRecycler = view.findViewById(R.id.recycler_apps);
            // Gap between grid cells: cell width plus icon drawable padding, minus icon width,
            // plus one dp. For example, an 80 px cell, 8 px padding and a 56 px icon at density 2
            // give 80 + 8 - 56 + 2 = 34 px.
            int spacing = SettingHeaderAdapter.this.launcher.getDeviceProfile().getCellSize().x + SettingHeaderAdapter.this.launcher.getDeviceProfile().iconDrawablePaddingPx - SettingHeaderAdapter.this.launcher.getDeviceProfile().iconSizePx + LauncherUtils.dpToPx(1, SettingHeaderAdapter.this.launcher);
            // Set here rather than in bind, so a recycled holder does not stack a second
            // decoration; the column count 4 must match the decoration's span count.
            this.appsRecycler.setLayoutManager(new GridLayoutManager(SettingHeaderAdapter.this.launcher, 4));
            this.appsRecycler.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
        }

        @Override
        public void bind(int position) {
            this.categoryView.setText(SettingHeaderAdapter.this.items.get(position).getAppCategory().getTitle());
            // A new nested adapter is made on each bind, so a recycled row takes the apps and
            // click item of its new position.
            this.appsAdapter = new SettingDetailAdapter(SettingHeaderAdapter.this.launcher, SettingHeaderAdapter.this.items.get(position), SettingHeaderAdapter.this.listener);
            this.appsRecycler.setAdapter(this.appsAdapter);
            // The empty layout shows only when the group has no apps; the grid itself stays
            // visible either way.
            this.emptyView.setVisibility(SettingHeaderAdapter.this.items.get(position).getApps().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static abstract class BindableViewHolder extends RecyclerView.ViewHolder {
        public BindableViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    public SettingHeaderAdapter(Launcher launcher, ArrayList<LibraryAppDto> items, AppLibraryFragment.AppClickListener appClickListener) {
        this.launcher = launcher;
        this.items = items;
        // Uses the same theme-wrapped inflater setup as the nested adapter, so rows and icons
        // share styling.
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.wrapContext(launcher, 4));
        this.listener = appClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BindableViewHolder bindableViewHolder, int position) {
        bindableViewHolder.bind(position);
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is one view type, so every row inflates the same header layout with its nested
        // grid.
        return new HeaderViewHolder(this.inflater.inflate(R.layout.item_app_library_setting_header, viewGroup, false));
    }
}
