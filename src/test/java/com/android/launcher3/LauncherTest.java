/*
 * Robolectric tests of the launcher activity itself: its single running instance, launching apps,
 * dragging icons onto home pages, hiding apps, placing and editing app widgets, the drag outline
 * and folder page cells. setUp installs Mail and Maps and starts the Launcher that every test
 * uses. A drag is started through beginDragShared with a DragSource that records the outcome in
 * dropped; synthetic touches on the drag layer then move and release it. Widgets are placed by
 * answering the system widget picker through the shadow activity, and a provider's RemoteViews are
 * applied to the host view by hand.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.dragndrop.DragOptions;
import com.android.launcher3.widget.BatteryWidgetProvider;
import com.android.launcher3.widget.EditWidgetActivity;
import com.android.launcher3.widget.WeatherWidget4x2Provider;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.drag.DragOutline;
import app.font.LauncherUtils;
import folder.paging.FolderPageBounds;
import prefs.HiddenAppsStore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    /**
     * Set by onDragEnd and null until a drag ends.
     */
    private Boolean dropped;

    @Before
    public void setUp() {
        StartLauncher.install("com.example.mail", "Mail", Color.BLUE);
        StartLauncher.install("com.example.maps", "Maps", Color.GREEN);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
    }

    private BubbleTextView icon() {
        BubbleTextView icon = new BubbleTextView(launcher);
        // Uses the first loaded app, laid out at 200x200 so the view has a size when it is
        // dragged.
        icon.applyFromApplicationInfo(launcher.getApps().get(0));
        icon.layout(0, 0, 200, 200);
        return icon;
    }

    private void drag() {
        // This source scales nothing and only records whether the drop succeeded.
        launcher.getWorkspace().beginDragShared(icon(), new DragSource() {
            public float getIntrinsicIconScaleFactor() {
                return 1;
            }

            public void onDragEnd(View target, DropTarget.DragObject d, boolean internal, boolean success) {
                dropped = success;
            }
        }, new DragOptions());
    }

    private void touch(int action, float xFraction, float yFraction) {
        View layer = launcher.getDragLayer();
        // Coordinates are fractions of the drag layer's size: 0.5, 0.5 is its centre, y 0.01 its
        // top edge and x 0.99 its right edge. Down time and event time are both 0.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                layer.getWidth() * xFraction, layer.getHeight() * yFraction, 0));
    }

    /** Home page i; the left page of widgets comes before the first. */
    private CellLayout page(int i) {
        return (CellLayout) launcher.getWorkspace().getChildAt(i + 1);
    }

    @Test
    public void startsAndIsTheLauncherUntilDestroyed() {
        // Any context, even the application, resolves to the running Launcher; after destroy the
        // lookup gives null.
        assertSame(launcher, Launcher.getLauncher(RuntimeEnvironment.getApplication()));
        controller.destroy();
        assertNull(Launcher.getLauncher(launcher));
    }

    @Test
    public void tapOnIconStartsApp() {
        BubbleTextView icon = icon();
        // The launcher itself handles the click and must start the app's component.
        icon.setOnClickListener(launcher);
        icon.performClick();
        assertEquals(((AppInfo) icon.getTag()).componentName,
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void dropOverPagePlacesIcon() {
        drag();
        // A move to the centre and a release there must land on the first home page, making the
        // dragged app its first child.
        touch(MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
        touch(MotionEvent.ACTION_UP, 0.5f, 0.5f);
        assertTrue(dropped);
        assertSame(launcher.getApps().get(0), page(0).getChildAt(0).getTag());
    }

    @Test
    public void dropOverNothingFails() {
        drag();
        // Released at the top edge with no move, the drop must fail and leave page 0 empty.
        touch(MotionEvent.ACTION_UP, 0.5f, 0.01f);
        assertFalse(dropped);
        assertEquals(0, page(0).getChildCount());
    }

    @Test
    public void hoverOverNextPageSnapsToIt() {
        drag();
        // Hovering at the right edge for 600 ms must scroll one page; workspace index 2 is
        // page(1).
        touch(MotionEvent.ACTION_MOVE, 0.99f, 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, launcher.getWorkspace().getCurrentPage());
    }

    @Test
    public void hoverOverNothingCancelsDrag() {
        drag();
        // Hovering at the top edge for a second must end the drag without success.
        touch(MotionEvent.ACTION_MOVE, 0.5f, 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dropped);
        assertFalse(launcher.getDragController().isDragging());
    }

    @Test
    public void hiddenAppIsLeftOut() {
        // Mail's package is hidden and the loaded flag is cleared, so getApps builds its list
        // again, leaving only Maps.
        HiddenAppsStore.HiddenAppsStoreHolder.getInstance(launcher).setHiddenSet(Collections.singleton("com.example.mail"));
        LauncherAppState.getInstance().setAppsLoaded(false);
        assertEquals(1, launcher.getApps().size());
        assertEquals("Maps", launcher.getApps().get(0).title.toString());
    }

    /**
     * A long press on an empty spot of the first page, Android's picker answering with a widget of
     * provider (min size in px); the widget the launcher places, laid out.
     */
    private ViewGroup placeWidget(Class<?> provider, int minWidth, int minHeight) throws Exception {
        // The picker's answer is played by the test. The provider is registered with the widget
        // shadow, and a long press on the page must start ACTION_APPWIDGET_PICK carrying an
        // allocated id. The test then binds that id and returns it with RESULT_OK.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(launcher, provider);
        // Receiver info is looked up through the launcher's own package manager for the given
        // provider class.
        info.providerInfo = launcher.getPackageManager().getReceiverInfo(info.provider, 0);
        info.minWidth = minWidth;
        info.minHeight = minHeight;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(info);
        page(0).performLongClick();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // Android's picker binds the id to the widget chosen.
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widgets.bindAppWidgetId(id, info.provider);
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Idling runs the work posted after the result, and the new widget is then page 0's last
        // child.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) page(0).getChildAt(page(0).getChildCount() - 1);
    }

    /** The battery widget placed, showing the views its provider sends, as Android delivers them. */
    private ViewGroup placeBatteryWidget() throws Exception {
        ViewGroup widget = placeWidget(BatteryWidgetProvider.class, 110, 110);
        updateBatteryWidget((AppWidgetHostView) widget.getChildAt(0));
        return widget;
    }

    private void updateBatteryWidget(AppWidgetHostView host) {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        new BatteryWidgetProvider().onUpdate(launcher, manager, new int[]{host.getAppWidgetId()});
        // The shadow keeps what a provider sent for each id in private fields. Reading
        // lastRemoteViews and applying it to the host puts the provider's views on screen.
        Map<?, ?> sent = ReflectionHelpers.getField(shadowOf(manager), "widgetInfos");
        host.updateAppWidget(ReflectionHelpers.getField(sent.get(host.getAppWidgetId()), "lastRemoteViews"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds a touch at the view's centre for millis of looper time before lifting. The tests use
     * 800 ms as a long press and 100 ms as a tap.
     */
    private static void press(View view, long millis) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetEditShowsOnEveryPlacedWidgetOfItsProvider() throws Exception {
        ViewGroup first = placeWidget(WeatherWidget4x2Provider.class, 250, 110);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) first.getLayoutParams();
        // A minimum of 250 by 110 px must give a span of four columns by two rows on this screen.
        // Child 1 is the widget's label beside the host view.
        assertEquals(4, lp.spanX);
        assertEquals(2, lp.spanY);
        assertEquals(launcher.getString(R.string.weather_widget_label), ((TextView) first.getChildAt(1)).getText().toString());
        ViewGroup second = placeWidget(WeatherWidget4x2Provider.class, 250, 110);

        first.performLongClick();
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        AppWidgetHostView host = (AppWidgetHostView) first.getChildAt(0);
        // The edit intent carries the widget id, the flattened provider name and a non-empty
        // bitmap of the widget.
        assertEquals(host.getAppWidgetId(), edit.getIntExtra("appWidgetId", -1));
        assertEquals(host.getAppWidgetInfo().provider.flattenToString(), edit.getStringExtra("providerName"));
        assertTrue(edit.getByteArrayExtra("widgetBitmap").length > 0);
        EditWidgetActivity editor = Robolectric.buildActivity(EditWidgetActivity.class, edit).setup().get();
        // The Dark colour and a title of the user's.
        ((RecyclerView) editor.findViewById(R.id.widgetRecyclerView)).findViewHolderForAdapterPosition(3).itemView.performClick();
        ((EditText) editor.findViewById(R.id.title)).setText("Lyon");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The editor's result goes back to the launcher as if the editor had finished. The change
        // must then show on both widgets of the provider, not only on the one edited.
        shadowOf(launcher).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        for (ViewGroup widget : new ViewGroup[]{first, second}) {
            assertEquals(ContextCompat.getColor(launcher, R.color.color_widget_background_dark),
                    ((GradientDrawable) widget.getChildAt(0).getBackground()).getColor().getDefaultColor());
            assertEquals("Lyon", ((TextView) widget.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void fingerHeldOnAPlacedWidgetEditsItAndATapDoesItsOwnAction() throws Exception {
        ViewGroup widget = placeBatteryWidget();
        press(widget.getChildAt(0), 800);
        // The hold must start EditWidgetActivity from the launcher and nothing from the
        // application. The tap then starts the battery usage screen through the application
        // context, which is the widget's own action.
        assertEquals(EditWidgetActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        press(widget.getChildAt(0), 100);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void savedColourIsTheWidgetsRoundedBackgroundUnderItsReadableViews() throws Exception {
        int dark = ContextCompat.getColor(launcher, R.color.color_widget_background_dark);
        // The colour is saved under the provider's flattened component name before the widget is
        // placed, so the widget comes up with it.
        LauncherUtils.getPrefs(launcher).saveString(new ComponentName(launcher, BatteryWidgetProvider.class).flattenToString(), "#FF1C1C1E");
        ViewGroup widget = placeBatteryWidget();
        AppWidgetHostView host = (AppWidgetHostView) widget.getChildAt(0);
        // The colour stays when the provider sends its views again.
        updateBatteryWidget(host);
        Bitmap shown = Bitmap.createBitmap(host.getWidth(), host.getHeight(), Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(shown));
        // A transparent top-left pixel shows the background is rounded; two pixels down at mid
        // width must be the dark colour.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(dark, shown.getPixel(host.getWidth() / 2, 2));
        // Light text on the dark colour, where the provider gives it black text in light mode.
        assertEquals(Color.WHITE, ((TextView) host.findViewById(R.id.tv_battery_percent)).getCurrentTextColor());
    }

    @Test
    public void dragOutlineIsARingInItsBounds() {
        // The drag bitmap is one cell in size, and the outline bounds are an icon-size square
        // shifted one pixel right. With iconSizePx 100, bounds are (1, 0, 101, 100) and the centre
        // is 51. The ring is checked at 51 + 45 + 1 = 97, while the centre stays transparent.
        DragOutline outline = new DragOutline(launcher, launcher.getApps().get(0));
        Bitmap b = outline.createDragBitmap(new Canvas());
        DeviceProfile grid = launcher.getDeviceProfile();
        assertEquals(grid.cellWidthPx, b.getWidth());
        assertEquals(grid.cellHeightPx, b.getHeight());
        Rect bounds = outline.computeBounds();
        assertEquals(new Rect(1, 0, 1 + grid.iconSizePx, grid.iconSizePx), bounds);
        int centre = bounds.width() / 2 + 1;
        assertEquals(0, Color.alpha(b.getPixel(centre, centre)));
        assertTrue(Color.alpha(b.getPixel(centre + (int) (bounds.width() * 0.45f) + 1, centre)) > 0);
    }

    @Test
    public void folderPreviewCells() {
        // Nine items fill ranks 0 to 8, so with a first argument of 0 rank 8 is available and rank
        // 9 is not.
        FolderPageBounds bounds = new FolderPageBounds(LauncherAppState.getDisplayProfile());
        FolderInfo folder = new FolderInfo();
        for (int i = 0; i < 9; i++) {
            folder.contents.add(new ItemInfo());
        }
        bounds.updateFromFolder(folder);
        assertTrue(bounds.isCellAvailable(0, 8));
        assertFalse(bounds.isCellAvailable(0, 9));
        for (int i = 0; i < 3; i++) {
            folder.contents.add(new ItemInfo());
        }
        // Twelve items lie in four columns: rank 3 ends the first row, rank 4 starts the second.
        bounds.updateFromFolder(folder);
        assertFalse(bounds.isCellAvailable(0, 3));
        assertTrue(bounds.isCellAvailable(0, 4));
    }
}
