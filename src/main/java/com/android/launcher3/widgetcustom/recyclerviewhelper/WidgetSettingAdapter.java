/*
 * Backs the widget settings list with one List<WidgetItem>, showing items of type -1 as header
 * rows and all others as widget rows. The first header after position 0, found by
 * findDividerIndex, splits shown widgets above it from hidden ones below. A handle drag, reported
 * by DragCallback, and a tap on the add or remove icon both go through onItemMove. That method
 * moves the item within the list in place, then updates the moved row's icon and handle. Drags
 * start only from a handle touch, through the ItemTouchHelper given in setItemTouchHelper.
 */
package com.android.launcher3.widgetcustom.recyclerviewhelper;

import app.clockicon.DateIconBuilder;
import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import theme.ThemeHelper;
import widgetdata.WidgetItem;

import java.util.List;

public class WidgetSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragCallback.ItemMoveListener {

    private List<WidgetItem> items;
    private ItemTouchHelper itemTouchHelper;
    private Context context;

    public WidgetSettingAdapter(Context context) {
        this.context = context;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setItems(List<WidgetItem> items) {
        // The list is kept by reference, not copied, so moves made here change the caller's list
        // too.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * DragHelper Implementation
     */

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder other, int from, int to) {

        // The item is removed and a copy inserted at to. Moving from 2 to 5 removes index 2, which
        // shifts the old index 5 item to 4, so the copy lands right after it, matching
        // notifyItemMoved(2, 5).
        WidgetItem sourceItem = items.get(from);
        WidgetItem copySource = new WidgetItem(sourceItem);
        items.remove(from);
        items.add(to, copySource);
        notifyItemMoved(from, to);

        // Read after the move so it reflects the new order. Tapping a shown row at 2 with the
        // divider at 4 removes it, pulling the divider to 3, then inserts it at 4, so 4 >= 3 marks
        // it hidden. A hidden row at 6 inserted at 4 pushes the divider to 5, so 4 < 5 marks it
        // shown.
        int newInsertPosition = findDividerIndex();
        if (source instanceof ItemViewHolder) {
            ItemViewHolder s = (ItemViewHolder) source;
            if (to < newInsertPosition) {
                s.addIcon.setImageResource(R.drawable.ic_remove_circle_red_24dp);
                s.handleView.setVisibility(View.VISIBLE);
            } else {
                s.addIcon.setImageResource(R.drawable.ic_add_circle_green_24dp);
                s.handleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setItems has been called.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header items map to view type 2 and every other type to 1; onCreateViewHolder builds
        // holders from these same codes.
        return items.get(position).getType() == -1 ? 2 : 1;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ItemViewHolder h = (ItemViewHolder) holder;
            h.titleView.setText(items.get(position).getTitle());
            if (ThemeHelper.darkModeChecker.isDarkMode()) {
                h.titleView.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
            } else {
                h.titleView.setTextColor(context.getResources().getColor(R.color.all_apps_container_color_dark));
            }

            // Type 3 items get a date icon drawn locally; all others load getIconUrl through
            // Glide.
            if (items.get(position).getType() == 3) {
                Drawable dateIcon = DateIconBuilder.getInstance().createBuilder().setBorder(0).build()
                        .render(context, "EEE",
                                Color.parseColor("#EFEFEF"),
                                LauncherUtils.dpToPx(5, context));
                h.iconView.setImageDrawable(dateIcon);
            } else {
                Glide.with(holder.itemView)
                        .load(items.get(position).getIconUrl())
                        .into(h.iconView);
            }


            //handle drag action on touch
            h.handleView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging starts on the first touch of the handle; returning false leaves the
                    // event to other handlers.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });

            // The tap moves the row to the divider index, and onItemMove then flips it to the
            // other group. The position is read at tap time because the row may have moved since
            // it was bound.
            h.addIconContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //click on add icon to show/hide widget
                    onItemMove(holder, null, holder.getBindingAdapterPosition(), findDividerIndex());
                }
            });

            //hide/show widget
            int insertPosition = findDividerIndex();
            // Same rule as in onItemMove: rows above the divider are shown, with a remove icon and
            // a visible handle.
            if (position < insertPosition) {
                h.addIcon.setImageResource(R.drawable.ic_remove_circle_red_24dp);
                h.handleView.setVisibility(View.VISIBLE);
            } else {
                h.addIcon.setImageResource(R.drawable.ic_add_circle_green_24dp);
                h.handleView.setVisibility(View.GONE);
            }

        } else {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            h.titleView.setText(items.get(position).getTitle());
            if (ThemeHelper.darkModeChecker.isDarkMode()) {
                h.titleView.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
            } else {
                h.titleView.setTextColor(context.getResources().getColor(R.color.all_apps_container_color_dark));
            }
        }
    }

    /**
     * end DragHelper Implementation
     */

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(headerView);
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
                return new ItemViewHolder(itemView);
            // Any other type code falls back to a widget row.
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
                return new ItemViewHolder(v);
        }
    }

    /**
     * Index of the header after the first row, which separates shown widgets from hidden ones; 0 if there is none.
     */
    private int findDividerIndex() {
        // Starts at 1 so a header at position 0 is not taken as the divider. With no divider it
        // returns 0, so no position lies above it and every widget row is bound as hidden.
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i).getType() == -1) {
                return i;
            }
        }
        return 0;
    }


}
