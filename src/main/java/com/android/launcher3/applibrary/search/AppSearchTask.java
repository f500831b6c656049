/*
 * Searches a given list of AppInfo by lowercased title, keeping each app whose title contains the
 * query's characters in order, though not necessarily next to each other. search runs the match on
 * the calling thread and then posts the result list to a main-thread handler. cancel with true
 * removes every pending post from that handler, so stale results are not delivered. loadApps
 * separately builds AppInfo objects for the launchable activities of each user profile, with
 * titles and icons filled from the icon cache.
 */
package com.android.launcher3.applibrary.search;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import com.android.launcher3.AppInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserManagerCompat;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The default task for searching all elements from Search query in AllApps.
 */
public class AppSearchTask implements AppSearchEngine {

    private final Context context;
    private final List<AppInfo> apps;
    /**
     * Bound to the main looper, so result callbacks run on the UI thread whichever thread calls
     * search.
     */
    protected final Handler handler;
    /**
     * Matches any Unicode combining mark character.
     */
    private static final Pattern DIACRITIC_PATTERN = Pattern.compile("\\p{M}");

    public AppSearchTask(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static List<AppInfo> loadApps(Context context, List<AppInfo> appLibraryApps) {
        List<AppInfo> apps = new ArrayList<>();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        // Each user profile is scanned separately, and the seen-components list is reset per
        // profile, so the same component under two profiles yields two entries.
        for (UserHandle user : UserManagerCompat.getInstance(context).getUserProfiles()) {
            // Skips activities of this profile that were already added
            List<ComponentName> componentNames = new ArrayList<>();
            List<LauncherActivityInfoCompat> appList = LauncherAppsCompat.getInstance(context)
                    .getActivityList(null, user);
            for(LauncherActivityInfoCompat launcherActivityInfo : appList){
                // Only the first activity seen for a given component name within a profile is
                // kept.
                if(!componentNames.contains(launcherActivityInfo.getComponentName())){
                    componentNames.add(launcherActivityInfo.getComponentName());
                    AppInfo appInfo = new AppInfo(context, launcherActivityInfo, user, iconCache);
                    // Fills the app's title and icon, and matchesApp later reads that title.
                    iconCache.getTitleAndIcon(appInfo, launcherActivityInfo, false);
                    apps.add(appInfo);
                }
            }
        }
        return apps;
    }

    private ArrayList<AppInfo> searchApps(String query) {
        // Lowercased once here, while matchesApp lowercases each title, so matching ignores case
        // under the default locale.
        query = query.toLowerCase();
        ArrayList<AppInfo> results = new ArrayList<>();
        AppSearchTask.SearchCollator collator = AppSearchTask.SearchCollator.create();
        // The App Library's apps: those the launcher shows, hidden ones left out.
        for (AppInfo app : apps) {
            if (matchesApp(app, query)) {
                results.add(app);
            }
        }
        return results;
    }

    private static void notifyResults(final AppsSearchController.AppsSearchCallback callback, String query,
                                      ArrayList<AppInfo> result) {
        callback.onSearchResults(query, result);
    }

    @Override
    public void search(String query, AppsSearchController.AppsSearchCallback callback) {
        ArrayList<AppInfo> result = searchApps(query);
        // The result list is computed before posting, so only its delivery waits for the main
        // thread.
        handler.post(() -> {
            notifyResults(callback, query, result);
        });
    }

    @Override
    public void cancel(boolean interruptActiveRequests) {
        if (interruptActiveRequests) {
            // A null token removes every callback and message on this handler, including all
            // pending result posts. With false, nothing is removed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean matchesApp(AppInfo appInfo, String queryTextLower) {
        String title = appInfo.title.toString().toLowerCase();
        return matchesSubsequence(title, queryTextLower);
    }

    /**
     * Returns whether the characters of the query appear in the title in the same order.
     */
    protected boolean matchesSubsequence(String title, String query) {
        int queryLength = query.length();
        int titleLength = title.length();

        // An empty query, or one longer than the title, never matches; for example, "abc" against
        // "ab" returns false at once.
        if (titleLength < queryLength || queryLength <= 0) {
            return false;
        }

        int queryIndex = 0;
        int titleIndex = 0;

        while (titleIndex < titleLength) {
            // The first match is taken greedily. For example, with title "google maps" and query
            // "gm", 'g' matches at 0 and 'm' at 7, so the method returns true, while "mg" fails
            // because no 'g' follows the 'm'.
            if (title.charAt(titleIndex) == query.charAt(queryIndex)) {
                queryIndex++;
                if (queryIndex == queryLength) {
                    return true;
                }
            }
            titleIndex++;
        }

        return false;
    }

    public static class SearchCollator {

        private final Collator collator;

        SearchCollator() {
            collator = Collator.getInstance();
            // PRIMARY strength compares base letters only, ignoring differences of accent and
            // case.
            collator.setStrength(Collator.PRIMARY);
            collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        }

        public static SearchCollator create() {
            return new SearchCollator();
        }
    }
}
