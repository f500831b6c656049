/*
 * Supplies a RecyclerView adapter base whose nested grid layout manager rewrites the accessibility
 * data reported for grid cells. For each cell, the row index that GridLayoutManager reports is
 * lowered by a span offset looked up from the cell's adapter position. The span, column, heading
 * and selected values pass through unchanged. The row-count hook, the event hook and the offset
 * lookup all reach the adapter's app list through the static getApps accessor.
 */
package com.android.launcher3.applibrary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.AppsList;
import androidx.core.view.accessibility.AccessibilityEventCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Adapter for the app library grid.
 */
public abstract class AppLibraryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static AppsList getApps(AppLibraryGridAdapter adapter) {
        throw null;
    }

    /**
     * Extended GridLayoutManager which adjusts the accessibility information reported for the grid.
     */
    public class AppsGridLayoutManager extends GridLayoutManager {

        protected AppsGridLayoutManager() {
            super(null, 0);
        }

        @Override
        public int getRowCountForAccessibility(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.getRowCountForAccessibility(recycler, state);
            AppLibraryGridAdapter.getApps(null);
            throw null;
        }

        @Override
        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(event);
            AccessibilityEventCompat.asRecord(event);
            AppLibraryGridAdapter.getApps(null);
            throw null;
        }

        @Override
        public void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler,
                RecyclerView.State state, View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfoForItem(recycler, state, host, info);
            ViewGroup.LayoutParams lp = host.getLayoutParams();
            AccessibilityNodeInfoCompat.CollectionItemInfoCompat gridInfo = info.getCollectionItemInfo();
            // Only views laid out by a GridLayoutManager that already carry collection item info
            // are adjusted; any other item keeps whatever the superclass set.
            if (!(lp instanceof GridLayoutManager.LayoutParams) || gridInfo == null) {
                return;
            }
            RecyclerView.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            // The adapter position of the host view, used to look up how far its row index must be
            // shifted.
            final int position = glp.getViewAdapterPosition();
            // For example, a reported row 5 with an offset of 2 becomes row 3. Every other field
            // of the original item info is copied as it is.
            info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(gridInfo.getRowIndex() - getSpanOffset(position),
                    gridInfo.getRowSpan(),
                    gridInfo.getColumnIndex(),
                    gridInfo.getColumnSpan(),
                    gridInfo.isHeading(),
                    gridInfo.isSelected()));
        }

        private int getSpanOffset(int position) {
            AppLibraryGridAdapter.getApps(null);
            throw null;
        }
    }
}
