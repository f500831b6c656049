/*
 * Declares the suspend-style storage operations for categories and library apps. Each takes a
 * continuation and returns either its result or the coroutine suspension marker.
 */
package app.library.data;

import java.util.List;

import kotlin.Unit;

public interface LibraryAppRepository {
    Object insertCategory(AppCategory appCategory, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception;

    Object getAllCategories(kotlin.coroutines.Continuation<? super List<AppCategory>> continuation);

    Object getRecentApps(kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation);

    /**
     * Completes with the first app whose stored name matches, or with null when none does.
     */
    Object getAppByPackageName(String packageName, kotlin.coroutines.Continuation<? super LibraryApp> continuation);

    /**
     * Removes every app whose stored package name begins with the given text, following the DAO's
     * prefix query.
     */
    Object deleteAppByPackageName(String packageName, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception;

    Object getAppsByCategoryId(int categoryId, kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation);

    // Inserts or replaces the given app.
    Object insertApp(LibraryApp libraryApp, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception;

    // Deletes the stored row of the given app.
    Object deleteApp(LibraryApp libraryApp, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception;
}
