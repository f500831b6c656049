package com.android.launcher3.applibrary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.AppsList;
import u0.a0_2;

/**
 * Adapter for the app library grid.
 */
public class AppLibraryGridAdapter extends RecyclerView.h_2<Object> {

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
        public int l0(RecyclerView.w_2 recycler, RecyclerView.a0_2 state) {
            super.l0(recycler, state);
            AppLibraryGridAdapter.getApps(null);
            throw null;
        }

        @Override
        public void L0(AccessibilityEvent event) {
            super.L0(event);
            androidx.core.view.accessibility.a_2.a(event);
            AppLibraryGridAdapter.getApps(null);
            throw null;
        }

        @Override
        public void Q0(RecyclerView.w_2 recycler,
                RecyclerView.a0_2 state, View host, a0_2 info) {
            super.Q0(recycler, state, host, info);
            ViewGroup.LayoutParams lp = host.getLayoutParams();
            a0_2.c_2 gridInfo = info.q();
            if (!(lp instanceof GridLayoutManager.b_2) || gridInfo == null) {
                return;
            }
            RecyclerView.q_2 glp = (GridLayoutManager.b_2) lp;
            final int position = glp.a();
            info.c0(a0_2.c_2.g(gridInfo.c() - getSpanOffset(position),
                    gridInfo.d(),
                    gridInfo.a(),
                    gridInfo.b(),
                    gridInfo.e(),
                    gridInfo.f()));
        }

        private int getSpanOffset(int position) {
            AppLibraryGridAdapter.getApps(null);
            throw null;
        }
    }
}
