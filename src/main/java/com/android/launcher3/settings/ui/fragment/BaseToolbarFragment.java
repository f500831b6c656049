/*
 * Base for settings screens that share a toolbar: once a subclass's view exists, it makes the back
 * control pop the activity's fragment back stack and shows the title named by getToolbarTitle.
 * Each subclass supplies the layout, which must hold views with ids btn_back and toolbar_title.
 */
package com.android.launcher3.settings.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public abstract class BaseToolbarFragment extends Fragment {
    protected TextView toolbarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null unless a layout id was passed to its constructor, and
        // with a null view onViewCreated is never called, so subclasses must override this or pass
        // a layout id.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // btn_back is a LinearLayout, not a Button; a layout without this id makes findViewById
        // return null and the next call throw.
        LinearLayout btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view1 -> getActivity().getSupportFragmentManager().popBackStack());

        // The field is protected, so subclasses can reach the title view after this method has
        // run.
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        // getToolbarTitle must return a string resource id. It is applied on every view creation.
        toolbarTitle.setText(getToolbarTitle());
    }

    public abstract int getToolbarTitle();
}
