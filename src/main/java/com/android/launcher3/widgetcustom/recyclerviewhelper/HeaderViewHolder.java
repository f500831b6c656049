package com.android.launcher3.widgetcustom.recyclerviewhelper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * CLASS CHỨA HEADER NHÓM CÁC WIDGET ĐÃ CÀI ĐẶT VÀ CHƯA CÀI ĐẶT
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {


    /**
     * Header row. DragCallback gives it no movement flags, so it never moves.
     */
    TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_header);
    }
}
