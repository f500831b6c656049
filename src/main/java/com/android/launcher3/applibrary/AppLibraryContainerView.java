/*
 * Shows an app library with three panes: a two-column grid of category cards, a four-column detail
 * grid for one category, and an alphabetical, searchable list with a letter sidebar. App lists
 * pushed in through setApps or setAppsForLibrary go to the shared update controller as a suspend
 * call, and its completion reloads the sorted categories into the card adapter. The panes switch
 * through AppLibraryAnimator, and each transition's end callback records the visible pane in
 * layoutState, which onBackPressed and setMainViewState read. Every view reference is looked up in
 * onFinishInflate, so the inset, background and state methods need inflation to have finished.
 * Long-pressed icons start a launcher drag with this view as the drag source.
 */
package com.android.launcher3.applibrary;

import app.font.Insettable;
import app.font.LauncherUtils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.SpringAnimationHandler;

import app.library.CategoryCardAdapter;
import app.library.AppListAdapter;
import app.library.LibraryCategoryAdapter;
import app.library.data.LibraryAppDto;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BaseContainerView;
import com.android.launcher3.DeleteDropTarget;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.DragSource;
import com.android.launcher3.DropTarget;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.AllAppsBackground;
import com.android.launcher3.applibrary.search.AppSearchTask;
import com.android.launcher3.applibrary.search.AppsSearchController;
import com.android.launcher3.applibrary.view.AZWaveSideBarView;
import com.android.launcher3.dragndrop.DragController;
import com.android.launcher3.dragndrop.DragOptions;
import com.android.launcher3.folder.Folder;

import app.decoration.GridSpacingItemDecoration;
import app.task.BackgroundTask;
import app.task.Continuations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

import theme.ThemeHelper;

import component.ComponentLookup;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Container for the app library. It is also the drag source for icons long-pressed in any of its
 * lists, because the adapters receive this view as their long-click listener.
 */
public class AppLibraryContainerView extends BaseContainerView implements DragSource, View.OnLongClickListener, Insettable {
    /**
     * Flat list of apps from every category except suggestions and recently added. rebuildAppList
     * refills it, and enterSearchMode hands it to AppSearchTask as the search corpus.
     */
    private final ArrayList<AppInfo> allApps = new ArrayList<>();
    private final ArrayList<AppInfo> displayedApps = new ArrayList<>();
    /**
     * Backing list of searchAdapter. The adapter gets this same list in setupSearchView, so it is
     * only cleared and refilled in place and then followed by notifyDataSetChanged, never
     * replaced.
     */
    private final ArrayList<AppInfo> searchResults = new ArrayList<>();
    private final Launcher launcher;
    /**
     * Maps a section letter to the first position in the full sorted search list that carries it.
     * It is read only by scrollToLetter for sidebar taps.
     */
    private final HashMap<String, Integer> letterIndexMap = new LinkedHashMap<>();
    /**
     * Initial list handed to CategoryCardAdapter in the constructor. Later reloads pass fresh
     * lists through replaceItems and do not write to this field.
     */
    private final ArrayList<LibraryAppDto> categories = new ArrayList<>();
    private final CategoryCardAdapter appsGridAdapter;
    private final AppLibraryUpdateController appDataManager;
    private final AppLibraryAnimator transitionController;
    private final AppsSearchController searchManager;
    /**
     * Tracks which pane is showing. Only GRID_MAIN, CATEGORY_DETAIL and LIST_MAIN are ever
     * assigned here, and animated transitions assign them only when the animation ends, so the
     * previous value holds while a transition runs.
     */
    LayoutState layoutState = LayoutState.GRID_MAIN;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to the card adapter. Each click builds a new LibraryCategoryAdapter
     * for the tapped category, swaps it into the detail list and animates that pane in.
     */
    public CategoryClickListener categoryClickListener = new CategoryClickListener() {
        @Override
        public void onCategoryClick(LibraryAppDto categoryDto) {
            Log.d("AppLibraryUpdate", "Click detail: " + categoryDto.getAppCategory().getName() + " - size = " + categoryDto.getApps().size());
            LibraryCategoryAdapter adapter =
                    new LibraryCategoryAdapter(launcher, categoryDto, launcher, AppLibraryContainerView.this);
            categoryRecyclerView.setAdapter(adapter);
            animateToCategoryDetail();
        }
    };
    private AppLibraryRecyclerView appsGridRecyclerView;
    private AppLibraryRecyclerView categoryRecyclerView;
    private AZWaveSideBarView sideBarView;
    private ExtendedEditText searchInput;
    private View gridMainView, categoryGridView, searchListContainer;
    private View searchContainer;
    private View searchContainerView;
    private AllAppsBackground allAppsBackground;
    private TextView noResultText;
    private AppLibraryRecyclerView searchRecyclerView;
    private AppListAdapter searchAdapter;
    private LinearLayoutManager searchLayoutManager;
    /**
     * Category most recently prepended by setPredictedApps. It is kept so that a repeated,
     * unchanged prediction is not prepended a second time.
     */
    private LibraryAppDto currentCategory;

    public AppLibraryContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only non-view collaborators are built here: the card adapter, the update controller obtained
     * through its Companion getInstance, the animator and the search controller. View fields stay
     * null until onFinishInflate.
     */
    public AppLibraryContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.launcher = Launcher.getLauncher(context);
        appsGridAdapter = new CategoryCardAdapter(launcher, categories, launcher, this, categoryClickListener);

        appDataManager = AppLibraryUpdateController.Companion.getInstance(launcher);
        transitionController = new AppLibraryAnimator();
        searchManager = new AppsSearchController();
    }

    @Override
    public boolean isShowingWorkspace() {
        return false;
    }

    /**
     * setApps and setAppsForLibrary both go through bindAppLibrary and differ only in the isUpdate
     * flag passed to the update controller.
     */
    public void setApps(List<AppInfo> apps) {
        bindAppLibrary(apps, true);
    }

    public void setAppsForLibrary(List<AppInfo> apps) {
        bindAppLibrary(apps, false);
    }

    public void onScrollChanged(int y, int oldY) {

    }

    @Override
    public void onBeforeClose() {

    }

    @Override
    public boolean isAnimationEnabled() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean hasBlurBackground() {
        return false;
    }

    /**
     * From the category detail or the search list this animates back to the card grid. Only from
     * the card grid does it leave for the workspace.
     */
    public void onBackPressed() {
        if (layoutState != LayoutState.GRID_MAIN) {
            setMainViewState(true);
        } else {
            launcher.showWorkspace(true);
        }
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile grid = launcher.getDeviceProfile();
        // The cast happens before the division, so the ratio keeps its fraction. For example, with
        // allAppsIconSizePx 54 and iconSizePx 60 it gives 0.9 rather than 0.
        return (float) grid.allAppsIconSizePx / grid.iconSizePx;
    }

    public SpringAnimationHandler getSpringAnimationHandler() {
        return null;
    }

    /**
     * The event's coordinates are not used. The method returns true whenever the category detail
     * pane is not inflated or not visible.
     */
    public boolean isTouchOutsideCategory(MotionEvent ev) {
        return categoryGridView == null || categoryGridView.getVisibility() != VISIBLE;
    }

    public View getTouchDelegateTargetView() {
        return appsGridRecyclerView;
    }

    /**
     * After the controller removes the apps, the continuation reloads the card grid and then
     * notifies the launcher on the main dispatcher. The result object is not inspected, so both
     * steps run whatever the suspend call returned.
     */
    public void removeApps(List<AppInfo> appInfos) {
        Continuations.call(continuation -> appDataManager.removeApps(appInfos, continuation), new Continuation<Unit>() {
            @Override
            public void resumeWith(Object object) {
                loadAppLibrary();
                launcher.onAppLibraryUpdated();
            }

            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }
        });
    }

    /**
     * Scrolls the card grid to the top and snaps every pane to the main state without animation.
     */
    public void resetToMain() {
        appsGridRecyclerView.scrollToTop();
        setMainViewState(false);
    }

    public void onSearchClosed() {

    }

    public void setBlurOpacity(int blurOpacity) {
        allAppsBackground.setBlurOpacity(blurOpacity);
    }

    /**
     * The bottom inset becomes the card grid's bottom padding, so its last row can scroll clear of
     * the navigation bar. In the vertical-bar layout all three side insets become margins;
     * otherwise only the nav_bar_bg view is sized to the bottom inset.
     */
    @Override
    public void setInsets(Rect insets) {
        final DeviceProfile grid = launcher.getDeviceProfile();

        appsGridRecyclerView.setPadding(appsGridRecyclerView.getPaddingLeft(), appsGridRecyclerView.getPaddingTop(), appsGridRecyclerView.getPaddingRight(), insets.bottom);

        if (grid.isVerticalBarLayout()) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.topMargin = insets.top;
            mlp.rightMargin = insets.right;
            setLayoutParams(mlp);
        } else {
            View navBarBg = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.nav_bar_bg);
            ViewGroup.LayoutParams lp = navBarBg.getLayoutParams();
            lp.height = insets.bottom;
            navBarBg.setLayoutParams(lp);
        }
    }

    /**
     * Builds the prediction category from the given components in doInBackground, and
     * onPostExecute receives the result. A null result leaves the grid unchanged.
     */
    public void setPredictedApps(List<ComponentLookup<AppInfo>> list) {
        new BackgroundTask<Object, LibraryAppDto>() {
            @Override
            public LibraryAppDto doInBackground(Object... objects) {
                return appDataManager.getAppLibraryFromComponents(list);
            }

            @Override
            public void onPostExecute(LibraryAppDto category) {
                if (category != null) {
                    // Skip the update when the same category already shows the same first apps
                    boolean isSame = false;
                    // Counts as the same when the category id matches, both hold as many apps and
                    // the first apps (at most four) have the same class names. In that case
                    // nothing is prepended, so an unchanged prediction does not add another item
                    // to the grid.
                    if (currentCategory != null && currentCategory.getAppCategory().getId() == category.getAppCategory().getId()) {
                        isSame = currentCategory.getApps().size() == category.getApps().size();
                        // The loop runs only while isSame is still true, and that already required
                        // equal sizes, so index i is valid in both lists. Example: two six-app
                        // lists whose first four class names match count as the same, even if
                        // their fifth apps differ.
                        for (int i = 0; isSame && i < Math.min(currentCategory.getApps().size(), 4); i++) {
                            if (!currentCategory.getApps().get(i).componentName.getClassName().equals(category.getApps().get(i).componentName.getClassName())) {
                                isSame = false;
                                break;
                            }
                        }
                    }
                    if (!isSame) {
                        appsGridAdapter.prependItem(category);
                        // Remembering the category just prepended makes the next prediction
                        // compare against it, not against the one before.
                        currentCategory = category;
                    }
                }
            }
        }.execute();
    }

    @Override
    public void setRevealDrawableColor(int color) {
        allAppsBackground.setBackgroundColor(color);
    }

    public void setStatusBarHeight(float height) {
        allAppsBackground.setStatusBarHeight(height);
    }

    public void setWallpaperTranslation(float translation) {
        // Adds this view's top offset, so the background's translation includes where the
        // container sits in its parent.
        allAppsBackground.setWallpaperTranslation(translation + getTop());
    }

    /**
     * Only the first index of each section name is stored, so on a sorted list each letter maps to
     * the start of its group. Entries with a null section name are skipped.
     */
    private void buildLetterIndex(List<AppInfo> apps) {
        letterIndexMap.clear();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getSectionName() != null) {
                String firstLetter = apps.get(i).getSectionName();
                if (letterIndexMap.get(firstLetter) == null) {
                    letterIndexMap.put(firstLetter, i);
                }
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for this view's window token, whichever field currently holds focus.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * The gap equals the cell width plus drawable padding minus icon size plus 1dp. For example, a
     * 100px cell, 8px padding, a 60px icon and a 3px dp give 51px between columns.
     */
    private void setupCategoryView() {
        int space = launcher.getDeviceProfile().getCellSize().x + launcher.getDeviceProfile().iconDrawablePaddingPx - launcher.getDeviceProfile().iconSizePx + LauncherUtils.dpToPx(1, launcher);

        categoryGridView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.grid_category);
        // A tap on the detail pane's background returns to the card grid with animation.
        categoryGridView.setOnClickListener(this::onCategoryClick);

        categoryRecyclerView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.apps_list_view_category);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first adapter item spans all four columns, and every other item takes one
                // column.
                return position == 0 ? 4 : 1;
            }
        });
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
        OverScrollDecoratorHelper.setUpOverScroll(categoryRecyclerView, 0);
    }

    /**
     * Looks up the search pane's views and then wires focus, scrolling, the sidebar and the cancel
     * button. The adapter is attached last, after the layout manager.
     */
    private void setupSearchView() {
        searchListContainer = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.recyclerview_search_container);
        searchRecyclerView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.recyclerview_search);
        sideBarView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.bar_list);
        searchInput = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.search_list_input);
        noResultText = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.tv_no_result);

        searchInput.setCursorColor(getContext().getResources().getColor(android.R.color.white));
        searchLayoutManager = new LinearLayoutManager(launcher);
        searchContainerView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.edt_search_container);
        if (ThemeHelper.darkModeChecker.isDarkTheme(4)) {
            searchContainerView.setBackgroundResource(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.drawable.bg_search_bar_app_library_main_dark);
        } else {
            searchContainerView.setBackgroundResource(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.drawable.bg_search_bar_app_library_main_light);
        }
        searchListContainer.setOnClickListener(this::onSearchBarClick);
        searchInput.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(v, hasFocus));

        searchRecyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the list moved toward its end. That hides the keyboard and
                // drops focus, and the sidebar reappears only when the list is the unfiltered one,
                // judged by equal sizes.
                if (dy > 0) {
                    // scroll down
                    hideKeyboard();
                    searchInput.clearFocus();
                    if (sideBarView.getVisibility() == View.GONE && searchResults.size() == displayedApps.size()) {
                        sideBarView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchAdapter = new AppListAdapter(searchResults, launcher, this);

        // Letter taps from the sidebar jump the list through letterIndexMap.
        sideBarView.setOnLetterChangeListener((letter) -> scrollToLetter(letter));

        findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.list_search_cancel).setOnClickListener(this::onSearchCancelClick);

        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setAdapter(searchAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(searchRecyclerView, 0);
    }

    private void onCategoryClick(View v) {

        setMainViewState(true);
    }

    private void onSearchBarClick(View v) {

        animateToMain();
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Keyboard is shown, hide fast scroller
            sideBarView.setVisibility(View.GONE);

        } else if (searchResults.size() == displayedApps.size()) {
            // Keyboard is hidden, show fast scroller again when necessary
            sideBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Letters that have no recorded position are ignored. An offset of 0 puts the letter's first
     * row at the top of the list.
     */
    private void scrollToLetter(String letter) {
        if (letterIndexMap.get(letter) != null) {
            searchLayoutManager.scrollToPositionWithOffset(letterIndexMap.get(letter), 0);
        }
    }

    private void onSearchCancelClick(View v) {

        animateToMain();
    }

    /**
     * Starts loading the search data and the transition together. The data arrives asynchronously
     * through rebuildAppList, which refreshes the adapter when it completes.
     */
    private void onSearchLayoutClick(View v) {
        getData4SearchLayout();
        animateToSearch();
    }

    private void showCategoryDetailState() {
        layoutState = LayoutState.CATEGORY_DETAIL;
    }

    private void showGridMainState() {
        layoutState = LayoutState.GRID_MAIN;
    }

    /**
     * Sets the same value as showGridMainState. It is used as the end callback of the search-list
     * exit.
     */
    private void resetGridMainState() {
        layoutState = LayoutState.GRID_MAIN;
    }

    /**
     * Runs as the end callback of showSearchList, so focus and the keyboard come only after the
     * list is visible. The search task receives allApps as it stands at this moment.
     */
    private void enterSearchMode() {
        layoutState = LayoutState.LIST_MAIN;
        searchInput.requestFocus();
        searchInput.showKeyboard();
        // clearSearch restores the full list with headers. onSearchResults replaces the list with
        // the matches, hides the sidebar, and shows the no-result text when the match list is
        // empty.
        searchManager.attach(new AppSearchTask(getContext(), allApps), searchInput, launcher, new AppsSearchController.AppsSearchCallback() {
            @Override
            public void clearSearch() {
                noResultText.setVisibility(View.GONE);
                searchResults.clear();
                searchResults.addAll(displayedApps);
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchResults(String query, ArrayList<AppInfo> infos) {
                sideBarView.setVisibility(View.GONE);
                searchResults.clear();
                searchResults.addAll(infos);
                // Matches are ordered with the same comparator as the full list, so "#" titles and
                // names that don't start with a letter come before names that do.
                Collections.sort(searchResults, new AppNameComparator());
                searchAdapter.notifyDataSetChanged();
                noResultText.setVisibility(searchResults.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Fetches all categories from the controller and sorts them in place by category id in
     * ascending order before replacing the card adapter's items. The result is delivered on the
     * main dispatcher.
     */
    private void loadAppLibrary() {
        Continuations.call(continuation -> appDataManager.getAllData(continuation), new Continuation<List<? extends LibraryAppDto>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object object) {
                ArrayList<LibraryAppDto> categories = (ArrayList<LibraryAppDto>) object;
                Collections.sort(categories, new CategoryComparator());
                appsGridAdapter.replaceItems(categories);
            }
        });
    }

    /**
     * Uses the getAllData4Settings category set, not getAllData, as the source of the search list.
     */
    private void getData4SearchLayout() {
        Continuations.call(continuation -> appDataManager.getAllData4Settings(continuation), new Continuation<List<? extends LibraryAppDto>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object object) {
                ArrayList<LibraryAppDto> categories = (ArrayList<LibraryAppDto>) object;
                rebuildAppList(categories);
            }
        });
    }

    /**
     * First hands the app list to the controller, then reloads the card grid once that suspend
     * call completes. The reload therefore always reflects the controller's stored data.
     */
    private void bindAppLibrary(List<AppInfo> apps, boolean isUpdate) {
        Continuations.call(continuation -> appDataManager.setAppLibrary(apps, isUpdate, continuation), new Continuation<List<? extends Unit>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object object) {
                Log.d("AppLibraryUpdate", "setAppLibrary: DONE");
                loadAppLibrary();
            }
        });
    }

    /**
     * Cancels any running transition before starting a new one. layoutState becomes
     * CATEGORY_DETAIL only when this animation finishes.
     */
    private void animateToCategoryDetail() {
        transitionController.cancelAnimations();
        transitionController.showCategoryDetail(gridMainView, categoryGridView, () -> showCategoryDetailState());
    }

    private void animateFromCategoryDetail() {
        transitionController.cancelAnimations();
        transitionController.hideCategoryDetail(categoryGridView, gridMainView, () -> showGridMainState());
    }

    // Animate from the search list back to the main grid
    private void animateToMain() {
        // Stops the search controller before the transition. The no-result text is hidden right
        // away, while layoutState returns to GRID_MAIN only when hideSearchList calls back.
        searchManager.stopSearch();
        transitionController.cancelAnimations();
        View imgSearch = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.img_search);
        View imgSearch1 = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.img_search_1);
        transitionController.hideSearchList(searchListContainer, gridMainView, searchContainer, imgSearch, imgSearch1, () -> resetGridMainState());

        noResultText.setVisibility(View.GONE);
    }

    /**
     * Clears the no-result text and scrolls the list to the top before the transition, so the
     * search pane always opens at its start. The final callback enters search mode.
     */
    private void animateToSearch() {
        noResultText.setVisibility(View.GONE);
        searchRecyclerView.scrollToTop();
        transitionController.cancelAnimations();

        View imgSearch = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.img_search);
        View editSearch = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.search_list_input);
        View btnSearch = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.list_search_cancel);
        View imgSearch1 = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.img_search_1);

        transitionController.showSearchList(
                gridMainView,
                searchListContainer,
                searchContainerView,
                imgSearch,
                editSearch,
                btnSearch,
                imgSearch1,
                () -> enterSearchMode());
    }

    /**
     * Flattens the categories into allApps, adds one header entry per first letter, sorts
     * everything, and stores the result as both the shown list and the unfiltered copy. The letter
     * index is rebuilt from the sorted list.
     */
    private void rebuildAppList(ArrayList<LibraryAppDto> libraryCategories) {
        allApps.clear();
        for (LibraryAppDto category : libraryCategories) {
            int id = category.getAppCategory().getId();
            if (!((id == AppLibraryUpdateController.AppLibraryCategories.INSTANCE.getSuggestionsId()) || (id == AppLibraryUpdateController.AppLibraryCategories.INSTANCE.getRecentlyAddedId()))) {
                allApps.addAll(category.getApps());
            }
        }
        searchResults.clear();
        searchResults.addAll(allApps);
        Set<String> firstLetterSet = new HashSet<>();
        for (int i = 0; i < allApps.size(); i++) {
            // Letters outside A to Z, after upper-casing, share the "#" group. Example: titles
            // "Camera", "clock" and "2048" give the header set {"C", "#"}.
            String firstLetter = Character.toString(allApps.get(i).getTitle().charAt(0)).toUpperCase();
            firstLetterSet.add(firstLetter.matches("[A-Z]") ? firstLetter : "#");
        }
        for (String letter : firstLetterSet) {
            // Each header is an AppInfo built from the letter and carrying that letter as its
            // section name, which is what buildLetterIndex keys on.
            AppInfo header = new AppInfo(letter);
            header.setSectionName(letter);
            searchResults.add(header);
        }
        // For the example above the order becomes "#", "2048", "C", "Camera", "clock". The "C"
        // header sorts before its apps because it is a prefix of their titles.
        Collections.sort(searchResults, new AppNameComparator());
        buildLetterIndex(searchResults);
        // displayedApps is the full, unfiltered list including headers. clearSearch restores
        // from it. Equal sizes of searchResults and displayedApps are used as the test for "no
        // filter active".
        displayedApps.clear();
        displayedApps.addAll(searchResults);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The animated path acts only from CATEGORY_DETAIL or LIST_MAIN and does nothing from
     * GRID_MAIN. The immediate path snaps every pane and resets the alpha and scale that an
     * interrupted animation may have left.
     */
    public void setMainViewState(boolean animate) {
        if (animate) {
            if (layoutState == LayoutState.CATEGORY_DETAIL) {
                animateFromCategoryDetail();
            } else if (layoutState == LayoutState.LIST_MAIN) {
                animateToMain();
            }
        } else {
            gridMainView.setVisibility(View.VISIBLE);
            gridMainView.setAlpha(1f);
            gridMainView.setScaleX(1f);
            gridMainView.setScaleY(1f);

            categoryGridView.setVisibility(View.GONE);
            categoryGridView.setAlpha(1f);
            categoryGridView.setScaleX(1f);
            categoryGridView.setScaleY(1f);

            searchListContainer.setVisibility(View.GONE);
            searchListContainer.setAlpha(1f);
            layoutState = LayoutState.GRID_MAIN;
        }
    }

    @Override
    protected void onFinishInflate() {
        // A focus listener on the content view forwards focus to the card grid. After that, the
        // main, category and search panes are set up in that order.
        super.onFinishInflate();
        getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    appsGridRecyclerView.requestFocus();
                }
            }
        });

        setupMainView();
        setupCategoryView();
        setupSearchView();


        getRevealView().setVisibility(View.VISIBLE);
        getContentView().setVisibility(View.VISIBLE);

        getContentView().setBackground(null);
        // The reveal view is cast to AllAppsBackground. setBlurOpacity, setRevealDrawableColor,
        // setStatusBarHeight and setWallpaperTranslation all rely on the field set here.
        allAppsBackground = (AllAppsBackground) getRevealView();
        baseDrawable = allAppsBackground.getBaseDrawable();
    }

    /**
     * Builds the two-column card grid with the same spacing formula as the detail grid. Tapping
     * its search bar opens the search list through onSearchLayoutClick.
     */
    private void setupMainView() {
        int space = launcher.getDeviceProfile().getCellSize().x + launcher.getDeviceProfile().iconDrawablePaddingPx - launcher.getDeviceProfile().iconSizePx + LauncherUtils.dpToPx(1, launcher);
        gridMainView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.grid_main);
        searchContainer = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.search_container);
        if (ThemeHelper.darkModeChecker.isDarkTheme(4)) {
            searchContainer.setBackgroundResource(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.drawable.bg_search_bar_app_library_main_dark);
        } else {
            searchContainer.setBackgroundResource(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.drawable.bg_search_bar_app_library_main_light);
        }
        searchContainer.setOnClickListener(this::onSearchLayoutClick);

        appsGridRecyclerView = findViewById(com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R.id.apps_list_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        appsGridRecyclerView.setLayoutManager(gridLayoutManager);
        appsGridRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, true));

        appsGridRecyclerView.setAdapter(appsGridAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(appsGridRecyclerView, 0);
    }

    @Override
    public boolean onLongClick(final View draggedChild) {
        if (!launcher.isAppsViewVisible() || launcher.getWorkspace().isSwitchingState()) {
            return false;
        }

        if (!launcher.isDraggingEnabled()) {
            return false;
        }

        if (launcher.getDragController().isDragging()) {
            // There is an item being dragged already.
            return false;
        }
        final DragController dragController = launcher.getDragController();
        // The pressed icon stays invisible for the length of the drag. The listener removes itself
        // at drag end, so repeated long presses do not pile up listeners.
        dragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
                draggedChild.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                draggedChild.setVisibility(View.VISIBLE);
                dragController.removeDragListener(this);
            }
        });
        launcher.getWorkspace().beginDragShared(draggedChild, this, new DragOptions());
        return false;
    }

    @Override
    public void onDragEnd(View target, DropTarget.DragObject dragObject, boolean isInternalDragTarget, boolean success) {
        if (isInternalDragTarget || !success || (
                target != launcher.getWorkspace() &&
                        !(target instanceof DeleteDropTarget) &&
                        !(target instanceof Folder)))
        {
            launcher.exitSpringLoadedDragModeDelayed(true, 500, null);
        }
        if (!success) {
            dragObject.deferDragViewCleanupPostAnimation = false;
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(LibraryAppDto categoryDto);
    }

    /**
     * Orders a "#" title first, then titles starting with a non-letter ahead of titles starting
     * with A to Z. Everything else falls back to case-insensitive comparison.
     */
    public static class AppNameComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            if (b.getTitle().equals("#")) return 1;
            else if (a.getTitle().equals("#")) return -1;
            else if (a.getTitle().length() > 0 && !Character.toString(a.getTitle().toUpperCase().charAt(0)).matches("[A-Z]") && b.getTitle().length() > 0 && Character.toString(b.getTitle().toUpperCase().charAt(0)).matches("[A-Z]"))
                return -1;
            else if (b.getTitle().length() > 0 && !Character.toString(b.getTitle().toUpperCase().charAt(0)).matches("[A-Z]") && a.getTitle().length() > 0 && Character.toString(a.getTitle().toUpperCase().charAt(0)).matches("[A-Z]"))
                return 1;

            else return a.getTitle().compareToIgnoreCase(b.getTitle());
        }
    }

    /**
     * Orders categories by id, ascending, and treats any null entry as equal to the other entry.
     */
    public static class CategoryComparator implements Comparator<LibraryAppDto> {
        @Override
        public int compare(LibraryAppDto o1, LibraryAppDto o2) {
            return o1 != null && o2 != null ? o1.getAppCategory().getId() - o2.getAppCategory().getId() : 0;
        }
    }

    /**
     * The loading values are never assigned in this class.
     */
    public enum LayoutState {GRID_MAIN, GRID_MAIN_LOADING, CATEGORY_DETAIL, CATEGORY_DETAIL_LOADING, LIST_MAIN, LIST_MAIN_LOADING}
}
