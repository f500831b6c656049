/*
 * Holds the views of one widget row in the settings list: its title, icon, add or remove icon with
 * its tappable container, and drag handle. The fields are package-private, so WidgetSettingAdapter
 * sets text, images, listeners and visibility on them directly.
 */
package com.android.launcher3.widgetcustom.recyclerviewhelper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * CLASS CHỨA THÔNG TIN MỖI WIDGET
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    ImageView iconView;
    ImageView addIcon;
    ImageView handleView;
    FrameLayout addIconContainer;

    public ItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_tv_name);
        iconView = itemView.findViewById(R.id.item_iv_icon);
        addIcon = itemView.findViewById(R.id.item_add_icon);
        addIconContainer = itemView.findViewById(R.id.item_add_icon_container);
        handleView = itemView.findViewById(R.id.handle);
    }
}
