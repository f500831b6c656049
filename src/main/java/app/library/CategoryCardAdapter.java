/*
 * Drives the App Library's outer RecyclerView. Each row binds one LibraryAppDto to a card: the
 * card's title is the category and its inner grid shows that category's apps through an
 * AppLibraryMainAdapter. The items list is shared with whoever built the adapter. replaceItems and
 * prependItem edit it in place and then send the matching change notice, so the list and
 * RecyclerView stay in step only if other code also notifies after changing it. App taps go to the
 * listeners passed in, while the nested adapter's own callback reaches the container's
 * CategoryClickListener with the bound row's entry.
 */
package app.library;

import app.font.LauncherUtils;

import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.applibrary.AppLibraryContainerView;
import com.android.launcher3.applibrary.AppLibraryUpdateController;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;
import app.decoration.GridSpacingItemDecoration;
import app.library.data.LibraryAppDto;
import app.icons.IconSizeProvider;
import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter of the app library. Each row is a category card that holds a nested two-column
 * grid of that category's apps. The list passed in is kept by reference, and replaceItems and
 * prependItem change it in place.
 */
public class CategoryCardAdapter extends RecyclerView.Adapter<CategoryCardAdapter.MainViewHolder> {
    /**
     * Receives a card's LibraryAppDto when that card's nested adapter calls the listener set in
     * bind.
     */
    private final AppLibraryContainerView.CategoryClickListener containerListener;
    private final IconSizeProvider iconSizer;
    /**
     * Built from a context wrapped by the dark-mode checker, so cards are inflated with that
     * wrapper's resources.
     */
    private final LayoutInflater inflater;
    private final Launcher launcher;
    /**
     * The same list object the caller passed in. It is never replaced, only cleared and refilled.
     */
    private final ArrayList<LibraryAppDto> items;
    /**
     * Passed down to every nested adapter, so one pair of listeners serves the apps of all cards.
     */
    private final View.OnClickListener itemClickListener;
    private final View.OnLongClickListener itemLongClickListener;

    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    public CategoryCardAdapter(Launcher launcher, ArrayList<LibraryAppDto> items, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, AppLibraryContainerView.CategoryClickListener categoryClickListener) {
        this.launcher = launcher;
        this.iconSizer = LauncherUtils.getInstance(launcher).getIconSizeProvider(launcher);
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.wrapContext(launcher, 4));
        this.items = items;
        this.itemClickListener = onClickListener;
        this.itemLongClickListener = onLongClickListener;
        this.containerListener = categoryClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MainViewHolder mainViewHolder, int position) {
        mainViewHolder.bind(position);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.item_app_library, viewGroup, false);
        CardView cardView = view.findViewById(R.id.card_library_apps);
        DeviceProfile dp = this.launcher.getDeviceProfile();
        // The card's parent in item_app_library must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        Point cellSize = dp.getCellSize();
        // The card height is worked out from the launcher's current device profile each time a
        // holder is created. A profile change therefore only affects holders created after it.
        layoutParams.height = ((dp.widthPx - (((cellSize.x + dp.iconDrawablePaddingPx) - dp.iconSizePx) * 3)) / 2) + LauncherUtils.dpToPx(0, this.launcher);
        cardView.setLayoutParams(layoutParams);
        return new MainViewHolder(view);
    }

    /**
     * Replaces the whole contents and redraws every row. Does nothing when the backing list is
     * null. The incoming list is also changed: if it has a suggestions category and a suggestions
     * entry was showing, its first element is swapped for the old entry.
     */
    public void replaceItems(List<LibraryAppDto> list) {
        // Set by the scan below: true when the new list holds a suggestions entry at any position.
        boolean contains;
        if (this.items == null) {
            return;
        }
        // Looked up once per call and compared by id, so these checks do not depend on
        // LibraryAppDto equality.
        int suggestionsId = AppLibraryUpdateController.AppLibraryCategories.INSTANCE.getSuggestionsId();
        int index = 0;
        // keep the current suggestions entry if the new list has a suggestions category too
        LibraryAppDto itemSuggestion = (this.items.size() <= 0 || this.items.get(0).getAppCategory().getId() != suggestionsId) ? null : this.items.get(0);
        // Clearing must come after the current first entry is captured above. Clearing first would
        // lose it, because the list is cleared in place.
        this.items.clear();
        // Linear scan. contains becomes true if any element of the new list has the suggestions
        // id, at any position.
        while (true) {
            if (index >= list.size()) {
                contains = false;
                break;
            } else if (list.get(index).getAppCategory().getId() == suggestionsId) {
                contains = true;
                break;
            } else {
                index++;
            }
        }
        // Both conditions must hold: the new list has a suggestions category and the old list
        // started with one. Otherwise the new list goes in unchanged. Worked: old [S1, A] with new
        // [S2, B] gives [S1, B], while old [A] with new [S2, B] gives [S2, B].
        if (contains) {
            if (itemSuggestion != null) {
                list.remove(0);
                list.add(0, itemSuggestion);
            }
        }
        // Copies the elements into the shared list; the argument itself is not kept.
        this.items.addAll(list);
        // Every row is rebound, since no finer change notice is sent.
        notifyDataSetChanged();
    }

    /**
     * Puts the entry at position 0. An existing suggestions entry at the head is dropped first, so
     * two suggestions entries never sit at the top.
     */
    public void prependItem(LibraryAppDto libraryAppDto) {
        if (this.items == null) {
            return;
        }
        // Worked out before the list changes, because the notice sent below depends on whether the
        // row count stayed the same.
        boolean replaced = this.items.size() > 0 && this.items.get(0).getAppCategory().getId() == AppLibraryUpdateController.AppLibraryCategories.INSTANCE.getSuggestionsId();
        if (replaced) {
            this.items.remove(0);
        }
        this.items.add(0, libraryAppDto);
        if (replaced) {
            // Worked: [S, A, B] with a new S2 becomes [S2, A, B]. The count is unchanged, so row 0
            // is only rebound.
            notifyItemChanged(0);
        } else {
            // Worked: [A, B] with a new X becomes [X, A, B]. There is one more row, so the rows
            // below shift down with an insert notice.
            notifyItemInserted(0);
        }
    }

    /**
     * Each holder owns its nested adapter and the app list that adapter reads. bind refills that
     * list instead of building a new adapter.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        /**
         * Owned by this holder and handed to appsAdapter at construction. bind only changes its
         * contents.
         */
        private final List<AppInfo> apps;
        private final AppLibraryMainAdapter appsAdapter;
        private final RecyclerView appsRecycler;
        private final CardView cardView;
        private final View itemView;
        private final TextView titleView;

        /**
         * Everything that does not depend on a position is set up once here: the view lookups, the
         * nested adapter, a two-column grid and 5 dp spacing.
         */
        public MainViewHolder(View view) {
            super(view);
            this.apps = new ArrayList<>();
            this.itemView = view;
            this.cardView = view.findViewById(R.id.card_library_apps);
            this.titleView = view.findViewById(R.id.title);
            this.appsRecycler = view.findViewById(R.id.recycler_apps);
            // The nested adapter reads this same list object, so bind must clear it, refill it and
            // then notify.
            this.appsAdapter = new AppLibraryMainAdapter(CategoryCardAdapter.this.launcher, this.apps, CategoryCardAdapter.this.itemClickListener, CategoryCardAdapter.this.itemLongClickListener);
            this.appsRecycler.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            // The decoration is added once here, not in bind, so the spacing does not build up
            // when the holder is rebound.
            this.appsRecycler.addItemDecoration(new GridSpacingItemDecoration(2, LauncherUtils.dpToPx(5, CategoryCardAdapter.this.launcher), true));
            this.appsRecycler.setAdapter(this.appsAdapter);
        }

        /**
         * Opens the category at the given position in the outer list.
         */
        private void onCategoryClicked(int position) {
            // Reads the outer list when the callback fires, using the position captured by the
            // last bind.
            CategoryCardAdapter.this.containerListener.onCategoryClick(CategoryCardAdapter.this.items.get(position));
        }

        public void bind(int position) {
            Log.d("AppLibraryMainAdapter", "bind child: " + position);
            // The colour is set on every bind so a recycled card picks up the current dark-mode
            // state.
            this.cardView.setCardBackgroundColor(CategoryCardAdapter.this.launcher.getResources().getColor(ThemeHelper.darkModeChecker.isDarkTheme(4) ? R.color.card_library_dark : R.color.card_library_light));
            // The listener is replaced on every bind because holders are recycled across
            // positions. The lambda captures the position bound here.
            this.appsAdapter.setListener(() -> onCategoryClicked(position));
            // The entry is fetched fresh on each bind, so a holder shows whatever the shared list
            // holds at this position now.
            LibraryAppDto libraryAppDto = CategoryCardAdapter.this.items.get(position);
            this.titleView.setText(libraryAppDto.getAppCategory().getTitle());
            this.apps.clear();
            // The entry's apps are copied element by element, so later changes to the entry's own
            // list appear only after the next bind.
            this.apps.addAll(libraryAppDto.getApps());
            this.appsAdapter.notifyDataSetChanged();
        }
    }
}
