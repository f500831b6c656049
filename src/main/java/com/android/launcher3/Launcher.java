/*
 * Builds and runs the home screen. onCreate registers the activity with LauncherAppState, starts
 * the widget host, wires the drag layer, workspace and DragController, loads the apps and adds the
 * left page, and onDestroy undoes each registration. The apps list is the shared source that the
 * App Library, the suggestions and icon reloads all read, and package broadcasts rebuild it. A
 * widget goes through a chain of activity results: a long press allocates an id, the picker binds
 * it, an optional configure screen follows, and addAppWidget places it, while applyWidgetSettings
 * restyles it on every update. Taps start apps and record them as recent starts, which drive the
 * suggestions.
 */
package com.android.launcher3;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.android.launcher3.applibrary.AppLibraryContainerView;
import com.android.launcher3.compat.AppWidgetManagerCompat;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.compat.UserManagerCompat;
import com.android.launcher3.dragndrop.DragController;
import com.android.launcher3.dragndrop.DragOptions;
import com.android.launcher3.iconpack.EditIconActivity;
import com.android.launcher3.preferences.LauncherPrefs;
import com.android.launcher3.weatherapp.WeatherManager;
import com.android.launcher3.widget.BatteryChangedReceiver;
import com.android.launcher3.widget.EditWidgetActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.blur.BlurWallpaperProvider;
import app.font.HiddenAppFilter;
import app.font.LauncherUtils;
import app.preview.DragShadowBase;
import component.ComponentKey;
import component.ComponentLookup;
import app.widgets.LeftPageView;
import wallpaper.WallpaperHelper;

/**
 * The home screen: the workspace in a drag layer, the apps of every profile, the start of an app
 * when its icon is tapped, and the app widgets placed on the home pages.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Passed to AppWidgetHost; the widget ids allocated and deleted below belong to the host with
     * this id.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request codes by which onActivityResult tells the picker, the configure screen and the
     * widget editor apart.
     */
    private static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_EDIT_APPWIDGET = 12;

    /**
     * What the workspace tells the page left of its first home page (Launcher3's custom content).
     */
    public interface CustomContentCallbacks {
        /** The page came into view; fromResume when the launcher came back with it shown. */
        void onShow(boolean fromResume);

        /** The page left the view. */
        void onHide();

        void onScrollProgressChanged(float progress);

        /** False keeps the workspace from turning to the page. */
        boolean isScrollingAllowed();
    }

    /**
     * The unhidden launchable apps of all profiles. loadApps rebuilds this list in place and
     * getApps hands out the same list, so holders such as HiddenAppsUpdater see and change the
     * live list.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate();
    private DeviceProfile deviceProfile;
    private DragLayer dragLayer;
    private Workspace workspace;
    private DragController dragController;
    private BlurWallpaperProvider blurWallpaperProvider;
    private LeftPageView leftPage;
    private AppLibraryContainerView appLibrary;
    private AppWidgetHost appWidgetHost;
    /** The page a widget is being picked for, and the placed widget being edited. */
    private CellLayout widgetPage;
    private View editedWidget;
    /**
     * Keys ("package/class") of the apps last started from the launcher, newest first: the
     * suggested apps.
     */
    private final ArrayList<String> recentStarts = new ArrayList<>();
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for any package added, changed or removed, as registered in onCreate.
            onPackagesChanged();
        }
    };
    private final BatteryChangedReceiver batteryReceiver = new BatteryChangedReceiver();
    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the wallpaper again through WallpaperHelper on each change, as onCreate does
            // once at start.
            WallpaperHelper.refreshWallpaperAsync(getApplicationContext());
        }
    };

    /**
     * The running launcher, or null; any context may be passed.
     */
    public static Launcher getLauncher(Context context) {
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        return app == null ? null : app.getLauncher();
    }

    public static Launcher fromContext(Context context) {
        return getLauncher(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.setLauncher(this, this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
                return new AppWidgetHostView(context) {
                    /**
                     * Each time Android shows the widget's views: they are made long-clickable, so
                     * a finger held on them comes up as a context-menu request, and the settings
                     * saved for the widget are put on them again.
                     */
                    @Override
                    public void updateAppWidget(RemoteViews remoteViews) {
                        super.updateAppWidget(remoteViews);
                        if (getChildCount() > 0) {
                            getChildAt(0).setLongClickable(true);
                        }
                        // The parent is the wrapper made in addAppWidget, whose tag is this host
                        // view. An update that arrives before the host view is added has no
                        // parent, so addAppWidget styles the wrapper itself.
                        if (getParent() != null) {
                            applyWidgetSettings((View) getParent());
                        }
                    }
                };
            }
        };
        // Listening starts as soon as the host exists, so updates reach the widget views it
        // creates; onDestroy stops it.
        appWidgetHost.startListening();
        // Created before setContentView because BubbleTextViews built during inflation ask the
        // running launcher for its DeviceProfile, and a null profile sends them to the fallback
        // size.
        deviceProfile = new DeviceProfile(this, LauncherAppState.getDisplayProfile());
        setContentView(R.layout.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        dragController = new DragController(dragLayer);
        dragLayer.setup(dragController);
        // The workspace is both the drop target and a drag listener, so it hears when drags start
        // and end as well as receiving drops.
        dragController.setDropTarget(workspace);
        dragController.addDragListener(workspace);
        appLibrary = findViewById(R.id.app_library);
        // Has to run after appLibrary is found, since loadApps hands the list to it.
        loadApps();
        dragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
                // An app dragged out of the App Library is dropped on the workspace under it.
                if (dragObject.dragSource == appLibrary) {
                    showWorkspace(true);
                }
            }

            @Override
            public void onDragEnd() {
            }
        });
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package as a package: URI, so without this data scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        WallpaperHelper.refreshWallpaperAsync(getApplicationContext());
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        leftPage = new LeftPageView(this);
        // The left page is passed both as the page view and as the callbacks object.
        workspace.addCustomContentPage(leftPage, leftPage);
        // recentStarts is empty in a newly created activity, so getSuggestedApps returns nothing
        // yet.
        leftPage.refreshSuggestions();
    }

    /**
     * Icons follow an icon-pack or animated-clock setting changed while the launcher was away;
     * the left page, a card order changed in the widget settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // reloadIcons clears the cache, which takes the current settings, so this check passes
        // until the next change.
        if (!LauncherAppState.getInstance().getIconCache().isUpToDate()) {
            reloadIcons();
        }
        // The desktop settings: the navigation bar shown or hidden, and a changed grid or icon
        // scale restarts the launcher.
        LauncherUtils settings = LauncherUtils.getInstance(this);
        View decorView = getWindow().getDecorView();
        // Immersive sticky lets a swipe show the bar for a moment without clearing the hide flag.
        int navigationFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Only these two flags are switched; any other flags on the decor view stay as they are.
        decorView.setSystemUiVisibility(settings.isHideNavigationBar() ? decorView.getSystemUiVisibility() | navigationFlags
                : decorView.getSystemUiVisibility() & ~navigationFlags);
        // Example: a setting of "7" while 6 rows are loaded compares "7" with "6" and restarts.
        // The icon check builds a new DeviceProfile only to compare its icon size, for instance
        // 270 against a loaded 180.
        if (!settings.getGridSize("6").equals(String.valueOf(deviceProfile.inv.numRows))
                || deviceProfile.iconSizePx != new DeviceProfile(this, deviceProfile.inv).iconSizePx) {
            // restart returns after asking for a recreate, so the lines below still run on this
            // instance first.
            restart();
        }
        // The card order may have changed in the widget settings screen.
        leftPage.refreshWidgets();
        // The page is only told here when the launcher comes back with it already in view.
        if (workspace.isCustomContentShowing()) {
            leftPage.onShow(true);
        }
    }

    public LeftPageView getLeftPage() {
        return leftPage;
    }

    /**
     * The left page calls this when it comes into view while its favourites card exists; it
     * does nothing.
     */
    public void onLeftPageShownWithFavorites() {
    }

    /**
     * Location (667), contacts and calendar answers go to the card that asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bounded by both arrays, since a cancelled request can return them empty.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // Any granted permission in the location request refreshes the weather once and ends
            // the loop.
            if (requestCode == 667) {
                leftPage.refreshWeather();
                return;
            } else if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                leftPage.refreshFavorites();
            } else if (Manifest.permission.READ_CALENDAR.equals(permissions[i])) {
                leftPage.refreshCalendarEvents();
            }
        }
    }

    /**
     * Starts the launcher again with the current settings.
     */
    public void restart() {
        // LauncherAppState.reset runs before recreate, so the recreated activity's onCreate finds
        // the state after the reset.
        LauncherAppState.reset();
        recreate();
    }

    /**
     * The location-settings answer (16): on, the weather card looks up its address; declined, the
     * page stops asking until it is hidden. A picked widget is configured when it asks for it,
     * then placed; a cancelled one gives its id back. A saved widget edit shows on the widget.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 when the result carries no widget id, as after a cancel with no data.
        int widgetId = data == null ? -1 : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                leftPage.getWeatherWidget().getAddress();
            } else {
                leftPage.setUserCanceledEnableLocation(true);
            }
        } else if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) && resultCode != RESULT_OK) {
            if (widgetId != -1) {
                appWidgetHost.deleteAppWidgetId(widgetId);
            }
        } else if (requestCode == REQUEST_PICK_APPWIDGET) {
            AppWidgetProviderInfo info = AppWidgetManagerCompat.getInstance(this).getAppWidgetInfo(widgetId);
            // Providers with a configure activity run it first; its OK result comes back to the
            // REQUEST_CREATE_APPWIDGET branch, which places the widget.
            if (info.configure != null) {
                startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId), REQUEST_CREATE_APPWIDGET);
            } else {
                addAppWidget(widgetId);
            }
        } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
            addAppWidget(widgetId);
        } else if (requestCode == REQUEST_EDIT_APPWIDGET && resultCode == RESULT_OK) {
            // The edit is saved for the provider: every placed widget of it shows the edit.
            ComponentName provider = ((AppWidgetHostView) editedWidget.getTag()).getAppWidgetInfo().provider;
            // editedWidget was set by onLongClick before the editor started; its provider decides
            // which placed widgets are restyled.
            for (View item : placedItems()) {
                if (item.getTag() instanceof AppWidgetHostView
                        && ((AppWidgetHostView) item.getTag()).getAppWidgetInfo().provider.equals(provider)) {
                    applyWidgetSettings(item);
                }
            }
        }
    }

    /**
     * Places the bound widget in the first free cells of the page it was picked for, over as many
     * cells as its minimum size needs by Android's rule of 70 dp a cell, less 30.
     */
    private void addAppWidget(int widgetId) {
        AppWidgetProviderInfo info = AppWidgetManagerCompat.getInstance(this).getAppWidgetInfo(widgetId);
        float density = getResources().getDisplayMetrics().density;
        // Example: minWidth 750 px at density 3 is 250 dp; 250 + 30 = 280, and 280 / 70 = 4 cells,
        // capped at the 4 columns.
        int spanX = Math.min((int) Math.ceil((info.minWidth / density + 30) / 70), deviceProfile.inv.numColumns);
        int spanY = Math.min((int) Math.ceil((info.minHeight / density + 30) / 70), deviceProfile.inv.numRows);
        // widgetPage is the page whose long press opened the picker; when no area of the needed
        // size is free, the id is deleted and nothing is placed.
        int[] cell = widgetPage.findFirstFreeCell(spanX, spanY);
        if (cell == null) {
            appWidgetHost.deleteAppWidgetId(widgetId);
            return;
        }
        LinearLayout widgetView = new LinearLayout(this) {
            // A long press on the widget's own views comes up as a context-menu request.
            @Override
            public boolean showContextMenuForChild(View originalView) {
                return performLongClick();
            }
        };
        widgetView.setOrientation(LinearLayout.VERTICAL);
        AppWidgetHostView hostView = appWidgetHost.createView(this, widgetId, info);
        // Height 0 with weight 1 makes the widget fill whatever height the label below leaves.
        widgetView.addView(hostView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // A BubbleTextView serves as the label; applyWidgetSettings finds it as child 1.
        widgetView.addView(new BubbleTextView(this));
        // The tag links the wrapper to its host view; onLongClick, applyWidgetSettings and
        // onActivityResult all read it.
        widgetView.setTag(hostView);
        widgetView.setOnLongClickListener(this);
        // Styled here for any update that came while the host view had no parent yet.
        applyWidgetSettings(widgetView);
        widgetPage.addViewToCell(widgetView, cell[0], cell[1], spanX, spanY);
    }

    /**
     * The colour saved for the widget's provider in EditWidgetActivity as its background, in the
     * widget's rounded shape and in place of the background of the widget's own views, whose text
     * then stands out on it (white over the wallpaper or a dark colour, black over a light one);
     * and the saved title as its label, the widget's own label when none is saved.
     */
    private void applyWidgetSettings(View widgetView) {
        AppWidgetHostView hostView = (AppWidgetHostView) widgetView.getTag();
        String provider = hostView.getAppWidgetInfo().provider.flattenToString();
        LauncherPrefs prefs = LauncherUtils.getPrefs(this);
        String colour = prefs.getStringForKey(provider);
        // An empty string means no colour is saved, and the widget keeps its own background and
        // text colours.
        if (!colour.isEmpty()) {
            int color = Color.parseColor(colour);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(getResources().getDimension(R.dimen.widget_background_radius));
            hostView.setBackground(background);
            if (hostView.getChildCount() > 0) {
                // The widget's own root background is dropped so the saved colour shows through.
                hostView.getChildAt(0).setBackground(null);
                // Example: #80FFFFFF (alpha 128, luminance 1) gives black; #40FFFFFF (alpha 64)
                // gives white, as the wallpaper shows through; #FF202020 gives white.
                setTextColor(hostView.getChildAt(0), Color.alpha(color) < 128
                        || ColorUtils.calculateLuminance(color) < 0.5 ? Color.WHITE : Color.BLACK);
            }
        }
        // The title is read under the same provider name through getStringKey, while the colour
        // came from getStringForKey.
        String title = prefs.getStringKey(provider);
        ((TextView) ((ViewGroup) widgetView).getChildAt(1)).setText(title.isEmpty()
                ? hostView.getAppWidgetInfo().loadLabel(getPackageManager()) : title);
    }

    /**
     * Walks the whole tree below view and recolours every TextView in it, however deeply nested.
     */
    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            setTextColor(((ViewGroup) view).getChildAt(i), color);
        }
    }

    /**
     * A long press on an icon of a home page edits its icon; on a widget, the widget; on an empty
     * spot of a page, it lets the user pick a widget for that page through Android's picker, which
     * binds the id allocated here to the widget chosen.
     */
    @Override
    public boolean onLongClick(View v) {
        // A long press on a placed BubbleTextView arrives here with the AppInfo it was tagged
        // with.
        if (v.getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) v.getTag();
            startActivity(new Intent(this, EditIconActivity.class)
                    .putExtra(EditIconActivity.EXTRA_COMPONENT, info.componentName)
                    .putExtra(EditIconActivity.EXTRA_USER, info.user));
        } else if (v.getTag() instanceof AppWidgetHostView) {
            AppWidgetHostView hostView = (AppWidgetHostView) v.getTag();
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // The widget's drag picture goes to the editor as PNG bytes inside the intent.
            new DragShadowBase(hostView).createDragBitmap(new Canvas()).compress(Bitmap.CompressFormat.PNG, 100, picture);
            // Remembered for onActivityResult, which restyles every widget of this one's provider.
            editedWidget = v;
            startActivityForResult(new Intent(this, EditWidgetActivity.class)
                    .putExtra("appWidgetId", hostView.getAppWidgetId())
                    .putExtra("providerName", hostView.getAppWidgetInfo().provider.flattenToString())
                    .putExtra("widgetBitmap", picture.toByteArray()), REQUEST_EDIT_APPWIDGET);
        } else {
            // Any other long-clicked view is taken to be a CellLayout page.
            widgetPage = (CellLayout) v;
            // The id is allocated before the picker runs; a cancel deletes it again in
            // onActivityResult.
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetHost.allocateAppWidgetId()), REQUEST_PICK_APPWIDGET);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * The apps last started, newest first: what the suggestions card and the App Library show.
     */
    public List<AppInfo> getSuggestedApps() {
        ArrayList<AppInfo> suggested = new ArrayList<>();
        // Keeps the order of recentStarts and skips keys of apps that are no longer loaded; the
        // cost is recent starts times apps.
        for (String key : recentStarts) {
            for (AppInfo app : apps) {
                if (app.componentName.flattenToString().equals(key)) {
                    suggested.add(app);
                    break;
                }
            }
        }
        return suggested;
    }

    private void noteStarted(AppInfo info) {
        String key = info.componentName.flattenToString();
        // Moving the key to the front keeps each app listed once: starting A, then B, then A again
        // gives [A, B].
        recentStarts.remove(key);
        recentStarts.add(0, key);
        leftPage.refreshSuggestions();
        // The suggestions card and the App Library both refresh from the new order.
        appLibrary.setPredictedApps(getPredictedApps());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(wallpaperReceiver);
        unregisterReceiver(packageReceiver);
        appWidgetHost.stopListening();
        LauncherAppState.setLauncher(null, this);
    }

    /**
     * Lists the apps again; the ones gone leave the App Library.
     */
    void onPackagesChanged() {
        // A copy of the old list, taken before loadApps clears it, becomes the set of removed apps
        // once matched by component.
        ArrayList<AppInfo> removed = new ArrayList<>(apps);
        loadApps();
        for (AppInfo app : apps) {
            // Matching ignores the profile, so an app still loaded in one profile stays out of
            // removed for every profile.
            removed.removeIf(old -> old.componentName.equals(app.componentName));
        }
        if (!removed.isEmpty()) {
            appLibrary.removeApps(removed);
        }
    }

    public AppLibraryContainerView getAppLibrary() {
        return appLibrary;
    }

    public boolean isAppsViewVisible() {
        return appLibrary.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the App Library over the workspace, at its main grid, when the user has it enabled.
     */
    public void showAppLibrary() {
        if (LauncherUtils.getInstance(this).isAppLibraryEnabled()) {
            // Cancelling first stops a running fade-out; its end action, which would hide the
            // library again, does not run on cancel.
            appLibrary.animate().cancel();
            appLibrary.resetToMain();
            // Alpha goes back to 1 because a fade-out leaves it at 0.
            appLibrary.setAlpha(1f);
            appLibrary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the App Library, fading it out when animated.
     */
    public void showWorkspace(boolean animated) {
        if (!isAppsViewVisible()) {
            return;
        }
        if (animated) {
            // Visibility becomes GONE only at the end of the 200 ms fade, so isAppsViewVisible
            // stays true during it.
            appLibrary.animate().alpha(0f).setDuration(200).withEndAction(() -> appLibrary.setVisibility(View.GONE));
        } else {
            appLibrary.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes this activity, and with the library closed
        // it does nothing.
        if (isAppsViewVisible()) {
            appLibrary.onBackPressed();
        }
    }

    public void onAppLibraryUpdated() {
        // Same refresh as noteStarted, without changing the order of recent starts.
        appLibrary.setPredictedApps(getPredictedApps());
        leftPage.refreshSuggestions();
    }

    /**
     * Builds the App Library again from the launcher's apps and the categories stored for them.
     */
    public void reloadAppLibrary() {
        // Gets a copy, so later reloads of apps do not change the library's list under it.
        appLibrary.setAppsForLibrary(new ArrayList<>(apps));
    }

    private List<ComponentLookup<AppInfo>> getPredictedApps() {
        ArrayList<ComponentLookup<AppInfo>> predicted = new ArrayList<>();
        for (String key : recentStarts) {
            // Each recent-start key becomes a ComponentKey for this context; nothing here checks
            // it against the loaded apps.
            predicted.add(new ComponentLookup<>(new ComponentKey(this, key)));
        }
        return predicted;
    }

    /**
     * Lists the launchable apps of every profile that the hidden-apps filter lets through, and hands
     * them to the App Library.
     */
    void loadApps() {
        // Cleared in place, so every holder of the list sees the new contents.
        apps.clear();
        HiddenAppFilter filter = new HiddenAppFilter();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(this);
        for (UserHandle user : UserManagerCompat.getInstance(this).getUserProfiles()) {
            for (LauncherActivityInfoCompat info : launcherApps.getActivityList(null, user)) {
                // Hidden apps are filtered out here, so they never enter apps or anything built
                // from it.
                if (filter.shouldShow(info.getComponentName(), this)) {
                    apps.add(new AppInfo(this, info, user, iconCache));
                }
            }
        }
        // The library gets a copy, as reloadAppLibrary does.
        appLibrary.setApps(new ArrayList<>(apps));
        // The suggestions keep only the apps still loaded: a hidden app leaves them.
        appLibrary.setPredictedApps(getPredictedApps());
    }

    /**
     * Draws every app's icon again, the loaded apps' and those on the pages.
     */
    public void reloadIcons() {
        // Clearing first makes loadApps draw every icon again under the current settings.
        LauncherAppState.getInstance().getIconCache().clear();
        loadApps();
        for (View v : placedItems()) {
            if (!(v.getTag() instanceof AppInfo)) {
                continue;
            }
            AppInfo shown = (AppInfo) v.getTag();
            for (AppInfo app : apps) {
                // Placed icons are matched by component and profile and given the reloaded
                // AppInfo, so their tag points at the new item too.
                if (app.componentName.equals(shown.componentName) && app.user.equals(shown.user)) {
                    ((BubbleTextView) v).applyFromApplicationInfo(app);
                }
            }
        }
    }

    /** The views on the workspace's pages: the icons and widgets placed there, among others. */
    private List<View> placedItems() {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            // Collects only the direct children of each page, not views nested inside a placed
            // item.
            for (int j = 0; j < page.getChildCount(); j++) {
                items.add(page.getChildAt(j));
            }
        }
        return items;
    }

    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DragController getDragController() {
        return dragController;
    }

    public View.AccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    public BlurWallpaperProvider getBlurWallpaperProvider() {
        // Created on first request and kept for the rest of the activity's life.
        if (blurWallpaperProvider == null) {
            blurWallpaperProvider = new BlurWallpaperProvider(this);
        }
        return blurWallpaperProvider;
    }

    public BlurWallpaperProvider getBlurProvider() {
        return getBlurWallpaperProvider();
    }

    /**
     * The refresh that the home-screen weather widgets ask for; getWeatherController and
     * getWeatherManager name the same one.
     */
    public Launcher getWeatherController() {
        return this;
    }

    public Launcher getWeatherManager() {
        return this;
    }

    public void refreshWeather() {
        leftPage.refreshWeather();
    }

    public void refresh() {
        refreshWeather();
    }

    public boolean isDraggingEnabled() {
        // True only while no drag is running.
        return !dragController.isDragging();
    }

    /**
     * After delay ms the pages grow back from the size they take while a drag runs.
     */
    public void exitSpringLoadedDragModeDelayed(boolean animated, int delay, Runnable onCompleteRunnable) {
        // Posted on the workspace, so it runs on the main thread once delay ms have passed.
        workspace.postDelayed(() -> workspace.setSpringLoaded(false, animated, onCompleteRunnable), delay);
    }

    /**
     * Starts intent, in item's profile when it has one; false, with a toast, when nothing can.
     */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        // The flag is added to the caller's intent itself, so the intent keeps it after this call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Items of the current profile, or with no profile, go through startActivity. Other
            // profiles go through LauncherApps, which starts the component's main activity and
            // takes only the component, so extras and data on the intent are not passed along.
            if (item == null || item.user == null || Process.myUserHandle().equals(item.user)) {
                startActivity(intent);
            } else {
                ((LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE))
                        .startMainActivity(intent.getComponent(), item.user, null, null);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // Both failures end in the same toast and false, so callers only learn whether the
            // start happened.
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) v.getTag();
            // Only a successful start counts as a recent start.
            if (startActivitySafely(v, info.intent, info)) {
                noteStarted(info);
            }
        }
    }
}
