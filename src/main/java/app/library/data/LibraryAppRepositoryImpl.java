/*
 * Implements the repository by handing each call to the category DAO or the library-app DAO of one
 * AppLibraryDatabase. Reads return the DAO's value unchanged. Writes pass a suspension marker
 * through but otherwise replace the DAO's result with Unit.INSTANCE.
 */
package app.library.data;

import com.android.launcher3.applibrary.model.AppLibraryDatabase;

import java.util.List;

import kotlin.Unit;

public final class LibraryAppRepositoryImpl implements LibraryAppRepository {

    /**
     * Supplies both DAOs; its DAO getter is called again on every operation rather than kept in a
     * field.
     */
    private final AppLibraryDatabase database;

    public LibraryAppRepositoryImpl(AppLibraryDatabase db) {
        super();
        database = db;
    }

    @Override
    public Object insertCategory(final AppCategory category, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        Object result = database.getCategoryDao().insert(category, continuation);
        // Hand the suspension marker back so the caller suspends.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        // The DAO finished without suspending, so the unit value Unit.INSTANCE is returned in place of its
        // result.
        return Unit.INSTANCE;
    }

    @Override
    public Object getAllCategories(kotlin.coroutines.Continuation<? super List<AppCategory>> continuation) {
        // Returns whatever the DAO returns: the suspension marker, or the list itself if the read
        // completed at once.
        return database.getCategoryDao().getAll(continuation);
    }

    @Override
    public Object getRecentApps(kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation) {
        return database.getLibraryAppDao().getRecentApps(continuation);
    }

    @Override
    public Object getAppByPackageName(final String packageName, kotlin.coroutines.Continuation<? super LibraryApp> continuation) {
        // packageName is not checked here. A null goes on to the DAO, whose query then matches no
        // row.
        return database.getLibraryAppDao().getAppByPackageName(packageName, continuation);
    }

    @Override
    public Object deleteAppByPackageName(final String packageName, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        // Same suspension handling as insertCategory. Because the DAO deletes by prefix, one call
        // can remove several apps.
        Object result = database.getLibraryAppDao().deleteAppByPackageName(packageName, continuation);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getAppsByCategoryId(int categoryId, kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation) {
        return database.getLibraryAppDao().getAppsByCategoryId(categoryId, continuation);
    }

    @Override
    public Object insertApp(final LibraryApp app, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        // The continuation goes straight to the DAO, so the caller is resumed without any wrapper
        // from this class.
        Object result = database.getLibraryAppDao().insertApp(app, continuation);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteApp(final LibraryApp app, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        // Deletion goes by the app's id, not its package name. An object whose app id matches no
        // row removes nothing, even if its package name is stored.
        Object result = database.getLibraryAppDao().deleteApp(app, continuation);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

}
