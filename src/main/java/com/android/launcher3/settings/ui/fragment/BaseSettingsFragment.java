package com.android.launcher3.settings.ui.fragment;

/**
 * A settings page with the toolbar of the others (back button and title).
 */
public abstract class BaseSettingsFragment extends BaseToolbarFragment {
}
