package app.library.data;

import com.android.launcher3.applibrary.model.AppLibraryDatabase;

import java.util.List;

import t9.q_2;

/**
 * Forwards to the category and app DAOs of a single database.
 */
public final class LibraryAppRepositoryImpl implements LibraryAppRepository {

    private final AppLibraryDatabase database;

    public LibraryAppRepositoryImpl(AppLibraryDatabase db) {
        super();
        database = db;
    }

    @Override
    public Object insertCategory(final AppCategory category, x9.d_2<? super q_2> continuation) throws Exception {
        Object result = database.getCategoryDao().insert(category, continuation);
        // Hand the suspension marker back so the caller suspends.
        if (result == y9.b_2.c()) {
            return result;
        }
        // The DAO finished without suspending, so the unit value q_2.a is returned in place of its
        // result.
        return q_2.a;
    }

    @Override
    public Object getAllCategories(x9.d_2<? super List<AppCategory>> continuation) {
        // Passes the DAO's return value through unchanged, suspension marker included.
        return database.getCategoryDao().getAll(continuation);
    }

    @Override
    public Object getAllApps(x9.d_2<? super List<LibraryApp>> continuation) {
        // Backed by the recent query: at most 8 apps, newest time_install first. It does not
        // return every stored app.
        return database.getLibraryAppDao().getRecentApps(continuation);
    }

    @Override
    public Object getAppByPackageName(final String packageName, x9.d_2<? super LibraryApp> continuation) {
        return database.getLibraryAppDao().getAppByPackageName(packageName, continuation);
    }

    @Override
    public Object deleteAppByPackageName(final String packageName, x9.d_2<? super q_2> continuation) throws Exception {
        Object result = database.getLibraryAppDao().deleteAppByPackageName(packageName, continuation);
        if (result == y9.b_2.c()) {
            return result;
        }
        return q_2.a;
    }

    @Override
    public Object getAppsByCategoryId(int categoryId, x9.d_2<? super List<LibraryApp>> continuation) {
        return database.getLibraryAppDao().getAppsByCategoryId(categoryId, continuation);
    }

    @Override
    public Object deleteApp(final LibraryApp app, x9.d_2<? super q_2> continuation) throws Exception {
        // The DAO writes this app with INSERT OR REPLACE. The same marker check as insertCategory
        // follows.
        Object result = database.getLibraryAppDao().deleteApp(app, continuation);
        if (result == y9.b_2.c()) {
            return result;
        }
        return q_2.a;
    }

}
