/*
 * Shows a settings screen listing activities for the current user, where tapping a row toggles
 * that row's package in or out of the hidden set and the title follows the selection.
 * onViewCreated builds an adapter over the installedApps list and starts AppLoadTask, which
 * fetches and sorts the activities on a worker thread and then refills that same list on the main
 * thread. Hidden state is keyed by package name: loadHiddenPackages returns the set in
 * HiddenAppsStore, and save writes the set back and updates each package for every user profile.
 * The menu's apply action and the done button both save, mark launcher apps as not loaded, and
 * leave the screen.
 */
package com.android.launcher3.preferences;

import app.font.HideAppsAdapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.HiddenAppsUpdater;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserManagerCompat;
import com.android.launcher3.settings.ui.fragment.BaseSettingsFragment;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import prefs.HiddenAppsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShortcutBlacklistFragment extends BaseSettingsFragment implements HideAppsAdapter.OnItemClickListener {
    /**
     * onPostExecute clears and refills this instance rather than reassigning the field, so the
     * list object handed to the adapter constructor stays the one holding the data.
     */
    private List<LauncherActivityInfoCompat> installedApps;

    private HideAppsAdapter adapter;
    private ProgressBar mProgressbar;

    @Override
    public int getToolbarTitle() {
        return R.string.hidden_app_title;
    }

    public static ShortcutBlacklistFragment newInstance() {
        ShortcutBlacklistFragment fragment = new ShortcutBlacklistFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title comes from the stored set, not from unsaved toggles. For example, three hidden
        // packages give "3" followed by the selected string, and an empty set falls back to the
        // plain title.
        Set<String> hiddenAppsPackages = HiddenAppsStore.HiddenAppsStoreHolder.getInstance(context).getHiddenApps();
        if (!hiddenAppsPackages.isEmpty()) {
            getActivity().setTitle(hiddenAppsPackages.size() + getString(R.string.blacklist_app_selected));
            return;
        }
        getActivity().setTitle(getString(R.string.hidden_app_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hide_apps, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_selectable_apps, container, false);
    }

    @Override
    public void onItemClicked(int position) {
        // position indexes installedApps, so rows must stay in that list's order. The title
        // becomes whatever toggleHidden returns for the row's package.
        getActivity().setTitle(adapter.toggleHidden(position, installedApps.get(position).getComponentName().getPackageName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_apply) {
            adapter.save(getActivity());
            // Saving happens before the loaded flag is cleared, so the store already holds the new
            // set when that flag changes.
            LauncherAppState.getInstance().setAppsLoaded(false);
            getActivity().onBackPressed();
            return true;
        } else if (id != R.id.action_reset) {
            return super.onOptionsItemSelected(item);
        } else {
            getActivity().setTitle(adapter.clearSelections());
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mProgressbar = view.findViewById(R.id.load_all_app_progress);
        // Stays visible until onPostExecute hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        installedApps = new ArrayList<>();
        adapter = new HideAppsAdapter(installedApps, this) {
            @Override
            public void save(Context context) {
                HiddenAppsStore.HiddenAppsStoreHolder.getInstance(context).setHiddenSet(this.hiddenPackages);
                // Iteration below runs over this copy of the set just stored. Example: two
                // profiles and three packages give six updateHiddenPackage calls.
                ArrayList<String> packages = new ArrayList<>(this.hiddenPackages);
                // Apply every hidden package for each user profile
                Iterator<UserHandle> it = UserManagerCompat.getInstance(ShortcutBlacklistFragment.this.getContext().getApplicationContext()).getUserProfiles().iterator();
                while (it.hasNext()) {
                    UserHandle user = it.next();
                    Iterator<String> packageIterator = packages.iterator();
                    while (packageIterator.hasNext()) {
                        // Uses the fragment's application context rather than the save parameter,
                        // so getContext must be non-null; the fragment has to be attached when
                        // save runs.
                        HiddenAppsUpdater.updateHiddenPackage(ShortcutBlacklistFragment.this.getContext().getApplicationContext(), packageIterator.next(), user);
                    }
                }
            }

            @Override
            protected Set<String> loadHiddenPackages() {
                return HiddenAppsStore.HiddenAppsStoreHolder.getInstance(this.context).getHiddenApps();
            }

            @Override
            public String getHiddenLabel(Context context, int hiddenCount) {
                int n;
                // Only counts 0 and 1 get a label; any other count returns null. For example, 5
                // hidden gives null.
                if (hiddenCount == 0) {
                    n = R.string.blacklist_app;
                } else if (hiddenCount != 1) {
                    return null;
                } else {
                    n = R.string.blacklist_app_selected;
                }
                return context.getString(n);
            }

            @Override
            public String componentKey(ComponentName componentName) {
                return componentName.getPackageName();
            }
        };
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Started after the adapter is attached, so when the task ends it normally finds an
        // adapter to notify.
        new AppLoadTask(context).execute();
        // Does the same as the apply action but pops the back stack instead of calling
        // onBackPressed.
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            adapter.save(getActivity());
            LauncherAppState.getInstance().setAppsLoaded(false);
            getActivity().getSupportFragmentManager().popBackStack();

        });
    }

    /**
     * The inner task holds a reference to the fragment, which the annotation suppresses the lint
     * warning about.
     */
    @SuppressLint("StaticFieldLeak")
    private class AppLoadTask extends AsyncTask<String, Void, List<LauncherActivityInfoCompat>> {
        Context context;

        AppLoadTask(Context context) {
            this.context = context;
        }

        // Hidden apps come first; apps in the same group are sorted by label
        private static int compareByHidden(Set<String> set, LauncherActivityInfoCompat a, LauncherActivityInfoCompat b) {
            if ((set.contains(a.getComponentName().getPackageName()) && set.contains(b.getComponentName().getPackageName())) || (!set.contains(a.getComponentName().getPackageName()) && !set.contains(b.getComponentName().getPackageName()))) {
                return a.getLabel().toString().compareToIgnoreCase(b.getLabel().toString());
            }
            if (set.contains(a.getComponentName().getPackageName()) && !set.contains(b.getComponentName().getPackageName())) {
                return -1;
            }
            return 1;
        }

        @Override
        protected List<LauncherActivityInfoCompat> doInBackground(String... strings) {
            List<LauncherActivityInfoCompat> result;
            result = ShortcutBlacklistFragment.this.getAppsList(context);
            // Read once per load, so the order reflects the saved set and not later toggles.
            Set<String> hiddenAppsPackages = HiddenAppsStore.HiddenAppsStoreHolder.getInstance(context).getHiddenApps();

            Collections.sort(result, (a, b) -> compareByHidden(hiddenAppsPackages, a, b));
            return result;
        }

        @Override
        protected void onPostExecute(List<LauncherActivityInfoCompat> result) {
            // Runs on the main thread, so it can touch the views and the adapter.
            ShortcutBlacklistFragment.getProgressBar(ShortcutBlacklistFragment.this).setVisibility(View.GONE);
            ShortcutBlacklistFragment.getInstalledApps(ShortcutBlacklistFragment.this).clear();
            ShortcutBlacklistFragment.getInstalledApps(ShortcutBlacklistFragment.this).addAll(result);
            if (ShortcutBlacklistFragment.getAdapter(ShortcutBlacklistFragment.this) != null) {
                ShortcutBlacklistFragment.getAdapter(ShortcutBlacklistFragment.this).notifyDataSetChanged();
            }
        }
    }

    private List<LauncherActivityInfoCompat> getAppsList(Context context) {
        return LauncherAppsCompat.getInstance(context).getActivityList(null, android.os.Process.myUserHandle());
    }

    /**
     * These static accessors expose private fields and getAppsList to the inner task and other
     * callers in the package.
     */
    static HideAppsAdapter getAdapter(ShortcutBlacklistFragment fragment) {
        return fragment.adapter;
    }

    static List getInstalledApps(ShortcutBlacklistFragment fragment) {
        return fragment.installedApps;
    }

    static ProgressBar getProgressBar(ShortcutBlacklistFragment fragment) {
        return fragment.mProgressbar;
    }

    static List fetchAppsList(ShortcutBlacklistFragment fragment, Context context) {
        return fragment.getAppsList(context);
    }
}
