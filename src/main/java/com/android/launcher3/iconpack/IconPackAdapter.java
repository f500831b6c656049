/*
 * Shows a list of icon choices in a RecyclerView and reports which one the user taps. Each row is
 * inflated from the icon_pack_item layout and filled from the item at its position. A tap goes
 * from the row's holder to dispatchItemClick, which looks up the item at the holder's current
 * adapter position and passes it to the listener, if one has been set.
 */
package com.android.launcher3.iconpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.List;

 class IconPackAdapter extends RecyclerView.Adapter<IconPackAdapter.IconViewHolder> {
    /**
     * Kept as the caller's own list, so any change the caller makes to it must be followed by one
     * of the adapter's notify calls.
     */
    private final List<EditIconActivity.IconItem> items;
    private final Context context;
    /**
     * Stays null until setListener is called, and taps are ignored until then.
     */
    private OnIconSelectedListener listener;

    IconPackAdapter(Context context, List<EditIconActivity.IconItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes the position when the tap happens rather than when the row was bound, so the item
     * still matches after rows are inserted or moved.
     */
    private void dispatchItemClick(int adapterPosition) {
            if (listener == null)
                return;
            listener.onIconSelected(items.get(adapterPosition));
    }

    @Override
    public void onBindViewHolder( IconViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.icon_pack_item, parent, false);
        return new IconViewHolder(v);
    }

    public void setListener(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    interface OnIconSelectedListener {
        void onIconSelected(EditIconActivity.IconItem iconItem);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iconView;
        private final TextView titleView;

        IconViewHolder(View itemView) {
            super(itemView);
            // The holder registers itself as the click handler once, at creation, and recycled
            // rows keep it.
            itemView.setOnClickListener(this);
            iconView = itemView.findViewById(android.R.id.icon);
            titleView = itemView.findViewById(android.R.id.title);
        }


        public void bind(EditIconActivity.IconItem iconItem) {
            // The item whose package is this app itself gets the stock label and the splash
            // drawable in place of its own label and icon.
            if (iconItem.packageName.equals(context.getPackageName())) {
                titleView.setText(context.getString(R.string.stock_icon));
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_splash));
            } else {
                titleView.setText(iconItem.label);
                iconView.setImageDrawable(iconItem.icon);
            }
        }

        @Override
        public void onClick(View view) {
            dispatchItemClick(getAdapterPosition());
        }
    }

}
