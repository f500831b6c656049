/*
 * Shows a flat list in which each AppInfo entry is either a section header or an app row, chosen
 * by whether it has a section name. Header holders put that name in an index text view. App
 * holders bind the icon and show the title in a separate text view. Taps on an app row or its icon
 * go to the supplied click listener, and long presses on the icon go to the long-click listener.
 */
package app.library;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ListItemViewHolder> {
    /**
     * Read by position in every bind. Headers and apps share this one list, so each adapter
     * position is the same list index.
     */
    private final List<AppInfo> apps;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public AppListAdapter(List<AppInfo> list, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.apps = list;
        this.clickListener = onClickListener;
        this.longClickListener = onLongClickListener;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    // Items carrying a section name are index headers
    @Override
    public int getItemViewType(int position) {
        // View type 0 is a header and 1 is an app row, and onCreateViewHolder relies on the same
        // numbers.
        return this.apps.get(position).getSectionName() != null ? 0 : 1;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ListItemViewHolder listItemViewHolder, int position) {
        listItemViewHolder.bind(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ListHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_applibrary_list_header, viewGroup, false));
        }
        return new ListAppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_applibrary_list, viewGroup, false));
    }

    class ListAppViewHolder extends ListItemViewHolder {
        private View itemView;
        private BubbleTextView icon;
        private TextView title;

        public ListAppViewHolder(View view) {
            super(view);
            this.itemView = view;
            // item_applibrary_list gives its BubbleTextView the id icon.
            this.icon = view.findViewById(R.id.icon);
            this.title = view.findViewById(R.id.app_name);
            // Only the icon gets the long-click listener, so a long press elsewhere on the row is
            // not handled here.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onIconClicked(view);
                }
            });
            icon.setOnClickListener(clickListener);
            icon.setOnLongClickListener(longClickListener);

        }

        // A click on the whole row is forwarded as a click on the icon
        private void onIconClicked(View view) {
            // Passing icon gives the listener the same view it gets from a direct icon tap, so it
            // never has to handle the row view.
            AppListAdapter.this.clickListener.onClick(icon);
        }

        @Override
        public void bind(int position) {
            icon.applyFromApplicationInfo(AppListAdapter.this.apps.get(position));
            // The text is hidden on the icon because title shows the name beside it.
            icon.setTextVisibility(false);
            icon.setTextSize(0.0f);
            icon.setIconVisible(true);
            title.setText(apps.get(position).getTitle());
        }
    }


    class ListHeaderViewHolder extends ListItemViewHolder {
        private TextView indexView;

        public ListHeaderViewHolder(View view) {
            super(view);
            this.indexView = view.findViewById(R.id.tvIndex);
        }

        @Override
        public void bind(int position) {
            // Only called for header positions, where getItemViewType has already found the
            // section name to be non-null.
            this.indexView.setText(AppListAdapter.this.apps.get(position).getSectionName());
        }
    }

    public abstract static class ListItemViewHolder extends RecyclerView.ViewHolder {
        public ListItemViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }
}
