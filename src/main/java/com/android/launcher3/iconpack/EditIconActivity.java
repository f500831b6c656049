/*
 * onCreate finds the app's LauncherActivityInfoCompat and builds one IconItem for its stock icon
 * plus one for each installed icon pack that has an icon for it. It shows them in a RecyclerView
 * through IconPackAdapter. A pick comes back through onIconSelected, which hands the chosen
 * package name to the icon cache and closes the activity. app is set once in onCreate and read
 * again when the user picks.
 */
package com.android.launcher3.iconpack;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick one app's icon: its stock icon or its icon from any installed icon pack.
 * Started with the app's component (EXTRA_COMPONENT) and, for another profile, its user.
 */
public class EditIconActivity extends Activity implements IconPackAdapter.OnIconSelectedListener {
    public static final String EXTRA_COMPONENT = "component";
    public static final String EXTRA_USER = "user";

    private LauncherActivityInfoCompat app;

    public static class IconItem {
        public final String packageName;
        public final CharSequence label;
        public final Drawable icon;

        IconItem(String packageName, CharSequence label, Drawable icon) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_icon_title);
        // The intent must carry the component. When the user extra is missing, the launcher's own
        // profile is used.
        ComponentName component = getIntent().getParcelableExtra(EXTRA_COMPONENT);
        UserHandle user = getIntent().getParcelableExtra(EXTRA_USER);
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(this)
                .getActivityList(component.getPackageName(), user != null ? user : Process.myUserHandle())) {
            // Only the exact component counts, not just any activity of the package. The loop does
            // not stop at a match, so a later equal entry wins.
            if (info.getComponentName().equals(component)) {
                app = info;
            }
        }
        // There is nothing to edit when the activity is no longer listed, for example after its
        // app was uninstalled.
        if (app == null) {
            finish();
            return;
        }
        List<IconItem> items = new ArrayList<>();
        // The stock choice is keyed by the launcher's own package name, and onIconSelected passes
        // that name on when the stock icon is picked.
        items.add(new IconItem(getPackageName(), app.getLabel(), app.getIcon(getResources().getDisplayMetrics().densityDpi)));
        // Every pack's appfilter is parsed here, on the main thread. Packs with no icon for this
        // app, or whose appfilter can't be read, are left out of the list.
        for (Map.Entry<String, CharSequence> pack : IconPackLoader.getIconPacks(this).entrySet()) {
            IconPackProvider provider = IconPackLoader.loadIconPack(this, pack.getKey());
            Drawable icon = provider == null ? null : provider.getIcon(app);
            if (icon != null) {
                items.add(new IconItem(pack.getKey(), pack.getValue(), icon));
            }
        }
        IconPackAdapter adapter = new IconPackAdapter(this, items);
        adapter.setListener(this);
        // The list is built in code, with no layout file.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
    }

    /**
     * The pick becomes the app's icon in the icon cache, and the launcher shows it.
     */
    @Override
    public void onIconSelected(IconItem iconItem) {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        iconCache.setIconPack(app, iconItem.packageName);
        finish();
    }
}
