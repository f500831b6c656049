/*
 * Installs seven apps (five games, Chat and Notes) with distinct install times, starts the full
 * Launcher and drives the App Library. The tests cover its category cards, the search list, the
 * category grid, suggestions, the settings page, dragging to the workspace, and the category store
 * in the database. Work runs on Room and coroutine threads, so waitFor alternates main-looper
 * idling with real sleeps until a condition holds. cards reads the grid after laying the decor
 * view out tall enough to hold every card. tearDown clears the static database and controller
 * singletons and the hidden-app set, so the next test starts empty.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.applibrary.AppLibraryUpdateController;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import com.google.common.collect.Multimap;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.font.LauncherUtils;
import app.library.data.AppLibraryDatabaseBuilder;
import app.library.data.LibraryApp;
import app.library.data.LibraryAppRepositoryImpl;
import app.settings.AppLibraryFragment;
import prefs.HiddenAppsStore;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

/**
 * The App Library in the running launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLibraryTest {
    /**
     * Built by start. A test that restarts replaces it with a new Launcher.
     */
    private Launcher launcher;

    /** Installs pkg, whose activity is pkg.Main, in the given category, installed at time. */
    static void install(String pkg, String label, int category, long time) {
        // The icon colour is computed from the install time with alpha forced opaque. For example,
        // time 1 gives 0x2D7FF9 * 4 = 0xB5FFE4, shown as 0xFFB5FFE4.
        StartLauncher.install(pkg, label, 0xFF000000 | (0x2D7FF9 * (int) (time + 3)), category, time);
    }

    @Before
    public void setUp() {
        // Games get times 1 to 5 in alphabetical order, Chat 6 and Notes 7, so newest first reads
        // Notes, Chat, Sudoku.
        String[] games = {"Chess", "Golf", "Poker", "Racing", "Sudoku"};
        for (int i = 0; i < games.length; i++) {
            install("com.example." + games[i].toLowerCase(), games[i], ApplicationInfo.CATEGORY_GAME, i + 1);
        }
        install("com.example.chat", "Chat", ApplicationInfo.CATEGORY_SOCIAL, 6);
        install("com.example.notes", "Notes", ApplicationInfo.CATEGORY_UNDEFINED, 7);
        start();
    }

    private void start() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The library fills asynchronously, so start waits for more than three cards, and the
        // assert fails clearly if the wait ran out.
        waitFor(() -> cards().size() > 3);
        assertTrue(cards().size() > 3);
        launcher.showAppLibrary();
    }

    @After
    public void tearDown() {
        // Each test has its own files: a new database and controller, as after a restart.
        ReflectionHelpers.setStaticField(AppLibraryDatabaseBuilder.class, "database", null);
        ReflectionHelpers.setStaticField(AppLibraryUpdateController.class, "sInstance", null);
        // The hidden set is emptied so a hide in one test does not carry into the next.
        HiddenAppsStore.HiddenAppsStoreHolder.getInstance(launcher).setHiddenSet(Collections.emptySet());
    }

    static void waitFor(BooleanSupplier condition) {
        // Room and the coroutines work on their own threads: up to half a minute on a busy machine.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads time to run, which idling the main
                // looper alone does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so BooleanSupplier callers need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
    }

    private void waitForCard(int position, String expected) {
        waitFor(() -> cards().get(position).equals(expected));
        assertEquals(expected, cards().get(position));
    }

    /** Lays root out at the screen's width; height makes room for as many rows as a test reads. */
    private static void layout(View root, int height) {
        // The width comes from the display metrics set by the w411dp-xxhdpi qualifiers.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** The texts shown by the children of list, icons by their titles, a 2x2 grid as "+". */
    private static String texts(ViewGroup list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A child that is itself a TextView, such as a letter header in search, is read
            // directly, and other children through app_name. A child with neither, the 2x2 small
            // grid, is written "+".
            TextView title = child instanceof TextView ? (TextView) child : child.findViewById(R.id.app_name);
            text.append(i == 0 ? "" : ", ").append(title == null ? "+" : title.getText());
        }
        return text.toString();
    }

    /** Title of each card of the library's grid, with its apps. */
    private List<String> cards() {
        List<String> cards = new ArrayList<>();
        ViewGroup grid = launcher.findViewById(R.id.apps_list_view);
        // The library is forced visible and the decor view laid out 5000 px tall, because the
        // RecyclerView only creates children for cards that fit.
        launcher.getAppLibrary().setVisibility(View.VISIBLE);
        layout(launcher.getWindow().getDecorView(), 5000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            String apps = texts(card.findViewById(R.id.recycler_apps));
            // A card reads as "Title: apps", or just the title when its list is empty.
            cards.add(((TextView) card.findViewById(R.id.title)).getText() + (apps.isEmpty() ? "" : ": " + apps));
        }
        return cards;
    }

    private View card(int position) {
        // findViewByPosition gives null for a card not laid out. setUp has already laid the grid
        // out through cards.
        return ((RecyclerView) launcher.findViewById(R.id.apps_list_view)).getLayoutManager().findViewByPosition(position);
    }

    private View idle(View view) {
        // Advances 500 ms of main-looper time so animations and posted work finish, then hands
        // back the view for chaining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return view;
    }

    @Test
    public void gridShowsACardPerCategoryWithItsApps() {
        List<String> cards = cards();
        // Suggestions start empty. Recently Added lists the newest three apps plus "+". Notes has
        // no category and lands in Utilities, and games are listed newest first.
        assertEquals("Suggestions", cards.get(0));
        assertEquals("Recently Added: Notes, Chat, Sudoku, +", cards.get(1));
        assertEquals("Utilities: Notes", cards.get(2));
        assertEquals("Games: Sudoku, Racing, Poker, +", cards.get(3));
        assertEquals("Social & Communication: Chat", cards.get(7));
    }

    @Test
    public void tapOnAppStartsItAndSuggestsIt() {
        ((ViewGroup) card(2).findViewById(R.id.recycler_apps)).getChildAt(0).performClick();
        // The launch is recorded on the shadow as package/.Main.
        assertEquals("com.example.notes/.Main",
                shadowOf(launcher).getNextStartedActivity().getComponent().flattenToShortString());
        // Suggestions update asynchronously, so the test waits for Notes to appear.
        waitForCard(0, "Suggestions: Notes");
    }

    @Test
    public void suggestionsLoseAnAppThatIsRemoved() {
        ((ViewGroup) card(2).findViewById(R.id.recycler_apps)).getChildAt(0).performClick();
        waitForCard(0, "Suggestions: Notes");
        ((ViewGroup) card(7).findViewById(R.id.recycler_apps)).getChildAt(0).performClick();
        // The app opened most recently is listed first.
        waitForCard(0, "Suggestions: Chat, Notes");
        removeNotes();
        waitForCard(0, "Suggestions: Chat");
    }

    private void removeNotes() {
        // Robolectric's ShadowLauncherApps keeps launchable activities in a static multimap.
        // Dropping Notes there and in the package manager means the launcher's reload no longer
        // finds it.
        Multimap<UserHandle, LauncherActivityInfo> activities = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        activities.values().removeIf(info -> info.getComponentName().getPackageName().equals("com.example.notes"));
        shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        // The broadcast comes last, so the reload it triggers sees the package already gone.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
    }

    @Test
    public void smallGridOpensTheCategoryAndBackReturns() {
        ViewGroup cells = card(3).findViewById(R.id.recycler_apps);
        // The Games card's fourth cell is the small grid, and its view_above overlay opens the
        // whole category.
        cells.getChildAt(3).findViewById(R.id.view_above).performClick();
        assertEquals(View.VISIBLE, idle(launcher.findViewById(R.id.grid_category)).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.grid_main).getVisibility());
        layout(launcher.getWindow().getDecorView(), 5000);
        ViewGroup grid = launcher.findViewById(R.id.apps_list_view_category);
        // The category grid lists its header, then all five games newest first.
        assertEquals("Games, Sudoku, Racing, Poker, Golf, Chess", texts(grid));
        // The header is centred; the apps stand four to a row under it.
        assertEquals(grid.getWidth() - grid.getChildAt(0).getRight(), grid.getChildAt(0).getLeft());
        // Children 1 to 4 share a row, and child 5, Chess, wraps to start the next row under child
        // 1.
        assertEquals(grid.getChildAt(1).getTop(), grid.getChildAt(4).getTop());
        assertTrue(grid.getChildAt(4).getLeft() > grid.getChildAt(3).getRight());
        assertEquals(grid.getChildAt(1).getLeft(), grid.getChildAt(5).getLeft());
        launcher.onBackPressed();
        assertEquals(View.GONE, idle(launcher.findViewById(R.id.grid_category)).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.grid_main).getVisibility());
    }

    @Test
    public void searchListsAppsUnderLettersAndScrollsToALetter() {
        launcher.findViewById(R.id.search_container).performClick();
        RecyclerView list = launcher.findViewById(R.id.recyclerview_search);
        // Thirteen items: six letter headers (C, G, N, P, R, S) and the seven apps.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        layout(idle(launcher.getWindow().getDecorView()), 5000);
        assertEquals("C, Chat, Chess, G, Golf, N, Notes, P, Poker, R, Racing, S, Sudoku", texts(list));
        // At 1000 px tall, not every item fits, so jumping to a letter has to scroll.
        layout(launcher.getWindow().getDecorView(), 1000);
        View bar = launcher.findViewById(R.id.bar_list);
        // "N" is the 15th of the 27 letters.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 14.5f / 27, 0));
        layout(launcher.getWindow().getDecorView(), 1000);
        // "N" is item 5 in C, Chat, Chess, G, Golf, N, so the list must scroll it to the top.
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void typingFiltersAndAnEmptyResultSaysSo() {
        launcher.findViewById(R.id.search_container).performClick();
        // The user types once the A-Z list has loaded, which would otherwise replace the results.
        RecyclerView list = launcher.findViewById(R.id.recyclerview_search);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        EditText input = (EditText) idle(launcher.findViewById(R.id.search_list_input));
        // "ch" matches Chat and Chess by label. The results carry no letter headers.
        input.setText("ch");
        // The search runs off the main thread.
        waitFor(() -> {
            layout(launcher.getWindow().getDecorView(), 5000);
            return texts(launcher.findViewById(R.id.recyclerview_search)).equals("Chat, Chess");
        });
        assertEquals("Chat, Chess", texts(launcher.findViewById(R.id.recyclerview_search)));
        // Text matching no app shows tv_no_result.
        input.setText("xyz");
        waitFor(() -> launcher.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.tv_no_result).getVisibility());
    }

    @Test
    public void hiddenAppLeavesTheLibraryItsSuggestionsAndItsSearch() {
        ((ViewGroup) card(2).findViewById(R.id.recycler_apps)).getChildAt(0).performClick();
        waitForCard(0, "Suggestions: Notes");
        HiddenAppsStore.HiddenAppsStoreHolder.getInstance(launcher).setHiddenSet(Collections.singleton("com.example.notes"));
        // Marking the apps as not loaded makes the launcher reload, and the reload drops the
        // hidden Notes from Utilities and from suggestions.
        LauncherAppState.getInstance().setAppsLoaded(false);
        waitForCard(2, "Utilities");
        waitForCard(0, "Suggestions");
        launcher.findViewById(R.id.search_container).performClick();
        ((EditText) idle(launcher.findViewById(R.id.search_list_input))).setText("no");
        // "no" matches only Notes among the seven labels, so with Notes hidden the search finds
        // nothing.
        waitFor(() -> launcher.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.tv_no_result).getVisibility());
    }

    @Test
    public void searchActionStartsAWebSearch() {
        launcher.findViewById(R.id.search_container).performClick();
        EditText input = (EditText) idle(launcher.findViewById(R.id.search_list_input));
        input.setText("weather");
        // The search action sends the typed text as the query extra of a web search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("weather", search.getStringExtra("query"));
    }

    @Test
    public void newAppLandsInItsCategoryAndRemovedOneLeaves() {
        // Tetris gets time 8, newer than every other app.
        install("com.example.tetris", "Tetris", ApplicationInfo.CATEGORY_GAME, 8);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tetris")));
        // Games now starts with Tetris, and Recently Added shows Tetris, Notes and Chat, which
        // pushes Sudoku out.
        waitForCard(3, "Games: Tetris, Sudoku, Racing, +");
        assertEquals("Recently Added: Tetris, Notes, Chat, +", cards().get(1));
        removeNotes();
        waitForCard(2, "Utilities");
        // With Notes gone, Utilities is empty and Recently Added moves up to Tetris, Chat and
        // Sudoku.
        assertEquals("Recently Added: Tetris, Chat, Sudoku, +", cards().get(1));
    }

    @Test
    public void databaseKeepsTheCategoryAcrossRestarts() throws Exception {
        // The row's key is package/activity, and it assigns Notes to CATEGORY_PRODUCTIVITY.
        LibraryApp notes = new LibraryApp(0, ApplicationInfo.CATEGORY_PRODUCTIVITY, "com.example.notes/com.example.notes.Main", 7L);
        call((scope, continuation) -> AppLibraryUpdateController.Companion.getInstance(launcher).updateAppLibrary(notes, continuation));
        // tearDown drops the singletons and start builds a new launcher, so the category can only
        // come back from the database file.
        tearDown();
        start();
        // Productivity is card 10, and Utilities no longer holds Notes.
        waitForCard(10, "Productivity: Notes");
        assertEquals("Utilities", cards().get(2));
    }

    @Test
    public void storedRowsAreFoundAndDeletedByTheirWholeKey() throws Exception {
        AppLibraryUpdateController controller = AppLibraryUpdateController.Companion.getInstance(launcher);
        // This repository is built on the same database instance the controller uses.
        LibraryAppRepositoryImpl repository = new LibraryAppRepositoryImpl(AppLibraryDatabaseBuilder.INSTANCE.getInstance(launcher));
        String main = "com.example.notes/com.example.notes.Main";
        LibraryApp notes = stored(controller, main);
        call((scope, continuation) -> {
            try {
                return repository.deleteApp(notes, continuation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Deleting the row by its whole key leaves nothing stored under that key.
        assertNull(stored(controller, main));
        // A second activity of Notes, whose key starts with the first's, is stored before it.
        call((scope, continuation) -> controller.updateAppLibrary(new LibraryApp(0, ApplicationInfo.CATEGORY_PRODUCTIVITY, main + "List", 8L), continuation));
        call((scope, continuation) -> controller.updateAppLibrary(new LibraryApp(0, -1, main, 7L), continuation));
        // The lookup returns the row whose key equals main, not the stored "List" row whose key
        // merely starts with main.
        assertEquals(main, stored(controller, main).getPackageName());
        // Removing a package whose name differs only in case leaves Notes' rows.
        call((scope, continuation) -> controller.updateAppLibrary(new LibraryApp(0, -1, "com.example.Notes/com.example.Notes.Main", 9L), continuation));
        // Deleting by the prefix "com.example.Notes/" removes the uppercase row, while the
        // lowercase Notes row stays, so matching is case-sensitive.
        call((scope, continuation) -> controller.deleteAppLibraryByPackageName("com.example.Notes/", continuation));
        assertNull(stored(controller, "com.example.Notes/com.example.Notes.Main"));
        assertEquals(main, stored(controller, main).getPackageName());
    }

    private static Object call(Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        // runBlocking blocks the test thread until the suspend block finishes, then returns its
        // result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static LibraryApp stored(AppLibraryUpdateController controller, String key) throws Exception {
        // The lookup gives null when no row has that key.
        return (LibraryApp) call((scope, continuation) -> controller.getAppLibraryByPackageName(key, continuation));
    }

    @Test
    public void settingsPageListsCategoriesAndMovesAnApp() {
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AppLibraryFragment.newInstance()).commitNow();
        View page = settings.getWindow().getDecorView();
        // The progress view disappears once the page has loaded its apps.
        waitFor(() -> page.findViewById(R.id.load_all_app_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.load_all_app_progress).getVisibility());
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // Each category row fills its own list of apps after the page has loaded.
        waitFor(() -> {
            // Each poll lays the page out again, so the row RecyclerViews create children as data
            // arrives.
            layout(page, 5000);
            return rows.getChildCount() > 1 && ((ViewGroup) rows.getChildAt(1).findViewById(R.id.recycler_apps)).getChildCount() > 0;
        });
        assertTrue(((ToggleButton) page.findViewById(R.id.sw_enable)).isChecked());
        // Row 0 is Utilities with Notes, and row 1 lists the games newest first.
        assertEquals("Utilities", ((TextView) rows.getChildAt(0).findViewById(R.id.category)).getText());
        assertEquals("Notes", texts(rows.getChildAt(0).findViewById(R.id.recycler_apps)));
        assertEquals("Sudoku, Racing, Poker, Golf, Chess", texts(rows.getChildAt(1).findViewById(R.id.recycler_apps)));
        // Tapping an app in a row opens a category picker. Idling lets the dialog show before it
        // is read.
        idle(((ViewGroup) rows.getChildAt(0).findViewById(R.id.recycler_apps)).getChildAt(0)).performClick();
        idle(page);
        ListView picker = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The picker lists the categories by id: Utilities, Games 0 ... Productivity 7.
        picker.performItemClick(null, 8, 0);
        waitForCard(10, "Productivity: Notes");
        // The enable row switches the library off in LauncherUtils.
        page.findViewById(R.id.item_enable).performClick();
        assertFalse(LauncherUtils.getInstance(settings).isAppLibraryEnabled());
    }

    @Test
    public void longPressDragsAnAppOntoAHomePage() {
        View notes = ((ViewGroup) card(2).findViewById(R.id.recycler_apps)).getChildAt(0);
        // A long press in the library starts a drag.
        notes.performLongClick();
        assertTrue(launcher.getDragController().isDragging());
        // The image under the finger shows the icon.
        ViewGroup layer = launcher.getDragLayer();
        // The drag image is the last child added to the drag layer. At least one fully opaque
        // pixel shows the icon was actually drawn.
        Bitmap image = ((BitmapDrawable) ((ImageView) layer.getChildAt(layer.getChildCount() - 1)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> Color.alpha(pixel) == 255));
        // The library hides while the drag is in progress.
        assertFalse(idle(launcher.getAppLibrary()).getVisibility() == View.VISIBLE);
        // Releasing at the centre of the drag layer drops onto the current workspace page, whose
        // first child must then carry the same item tag.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, layer.getWidth() / 2f, layer.getHeight() / 2f, 0));
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        assertSame(notes.getTag(), page.getChildAt(0).getTag());
    }

    @Test
    public void swipePastTheLastPageOpensTheLibraryAndBackClosesIt() {
        launcher.showWorkspace(false);
        Workspace workspace = launcher.getWorkspace();
        workspace.snapToPage(workspace.getChildCount() - 1);
        // Down at x 1000, then move and up at x 100: a 900 px leftward swipe past the last page.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 1000 : 100;
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1000, 0));
        }
        // The swipe opens the library, and back closes it again.
        assertTrue(launcher.isAppsViewVisible());
        launcher.onBackPressed();
        assertFalse(idle(launcher.getAppLibrary()).getVisibility() == View.VISIBLE);
    }
}
