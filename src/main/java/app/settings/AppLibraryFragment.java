/*
 * Settings page for the app library. A toggle row stores the enabled flag through LauncherUtils,
 * and a list shows the apps from getAllData4Settings, sorted by category, through
 * SettingHeaderAdapter. Tapping an app opens CategoryPickerDialog. A pick runs changeCategory,
 * which fetches that app's LibraryApp record, sets the new category, saves it through
 * updateAppLibrary, then reloads the list and asks the Launcher to reload its app library. The
 * controller and launcher are taken in onAttach, before onViewCreated starts the first load. Each
 * suspend call goes through Continuations.call with a continuation whose context is the main
 * dispatcher.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.font.LauncherUtils;
import app.library.SettingHeaderAdapter;
import app.library.data.LibraryApp;
import app.library.data.LibraryAppDto;
import app.library.dialog.CategoryPickerDialog;
import app.task.Continuations;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.applibrary.AppLibraryContainerView;
import com.android.launcher3.applibrary.AppLibraryUpdateController;
import com.android.launcher3.settings.ui.fragment.BaseToolbarFragment;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class AppLibraryFragment extends BaseToolbarFragment {
    /**
     * This single list is shared with the adapter and with every picker dialog; loadApps refills
     * it in place rather than replacing it, so they all keep seeing current data.
     */
    private final ArrayList<LibraryAppDto> apps = new ArrayList<>();
    private SettingHeaderAdapter adapter;
    private ProgressBar progressBar;
    private AppLibraryUpdateController updateController;
    private Launcher launcher;

    /**
     * v's tag must be an AppInfo. The dialog shares the apps list and calls back into changeCategory
     * with the app's key and the picked category's id. It is shown only when a fragment manager is available.
     */
    private void showAppDialog(LibraryAppDto app, View v) {
        final AppInfo info = (AppInfo) v.getTag();
        FragmentManager fragmentManager = getFragmentManager();
        CategoryPickerDialog dialog = new CategoryPickerDialog(getContext(), apps, app, info,
                this::changeCategory);
        if (fragmentManager != null) {
            dialog.show(fragmentManager, null);
        }
    }

    private void loadApps() {
        // The spinner is shown even when there is no controller, in which case no load runs and it
        // stays visible.
        progressBar.setVisibility(View.VISIBLE);
        if (updateController == null) {
            return;
        }
        // getAllData4Settings is a suspend function; the continuation below supplies the main
        // dispatcher as its context for the view updates in resumeWith.
        Continuations.call(continuation -> updateController.getAllData4Settings(continuation), new Continuation<List<? extends LibraryAppDto>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object o) {
                progressBar.setVisibility(View.GONE);
                ArrayList<LibraryAppDto> tempList = (ArrayList<LibraryAppDto>) o;
                // Sorting with CategoryComparator before copying means the adapter receives the
                // apps in category order.
                Collections.sort(tempList, new AppLibraryContainerView.CategoryComparator());
                // clear and addAll keep the same list instance the adapter and dialog hold, and
                // notifyDataSetChanged then redraws every row.
                apps.clear();
                apps.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void changeCategory(String packageName, int categoryId) {
        if (updateController == null) {
            return;
        }
        // Looks up the stored record for the package, then sends the edited record to
        // updateLibraryApp, which saves it and refreshes the list.
        Continuations.call(continuation -> updateController.getAppLibraryByPackageName(packageName, continuation), new Continuation<LibraryApp>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object o) {
                LibraryApp libraryApp = (LibraryApp) o;
                // The picker hands back the chosen category's id.
                libraryApp.setCategoryId(categoryId);
                updateLibraryApp(libraryApp);
            }
        });
    }


    private void onEnableToggled(ToggleButton toggleButton, View ignored) {
        // The click lands on the surrounding row, so the switch is flipped here by hand and its
        // new state saved as the enabled flag.
        toggleButton.setChecked(!toggleButton.isChecked());
        LauncherUtils.getInstance(getContext()).setAppLibraryEnabled(toggleButton.isChecked());
    }

    public static AppLibraryFragment newInstance() {
        AppLibraryFragment fragment = new AppLibraryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateLibraryApp(LibraryApp libraryApp) {
        if (updateController == null) {
            return;
        }

        // Once the save resumes, the list is reloaded so the new category order shows, and the
        // launcher, when present, rebuilds its app library.
        Continuations.call(continuation -> updateController.updateAppLibrary(libraryApp, continuation), new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object o) {
                loadApps();
                if (launcher != null) {
                    launcher.reloadAppLibrary();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // launcher may be null, which updateLibraryApp allows for; updateController gates every
        // load and update.
        launcher = Launcher.fromContext(context.getApplicationContext());
        updateController = AppLibraryUpdateController.Companion.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_library, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout enableItem = view.findViewById(R.id.item_enable);
        ToggleButton switchEnable = view.findViewById(R.id.sw_enable);
        // The switch starts from the stored flag, and onEnableToggled keeps the two in step
        // afterwards.
        switchEnable.setChecked(LauncherUtils.getInstance(getContext()).isAppLibraryEnabled());
        enableItem.setOnClickListener(v -> onEnableToggled(switchEnable, v));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        progressBar = view.findViewById(R.id.load_all_app_progress);
        progressBar.setVisibility(View.VISIBLE);

        // The adapter gets the shared apps list, and a tap on a row routes to showAppDialog with
        // that row's data and view.
        adapter = new SettingHeaderAdapter(launcher, apps,
                (library, theView) -> showAppDialog(library, theView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        // loadApps runs last because both it and its callback use progressBar and adapter, which
        // are only set just above.
        loadApps();
    }

    @Override
    public int getToolbarTitle() {
        return R.string.str_app_library;
    }

    /**
     * Callback shape for a tap on one app row, carrying the app's data and the tapped view.
     */
    public interface AppClickListener {
        void onAppClick(LibraryAppDto app, View v);
    }
}
