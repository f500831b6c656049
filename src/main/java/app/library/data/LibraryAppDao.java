package app.library.data;

import java.util.List;

import kotlin.Unit;

public interface LibraryAppDao {
    /**
     * At most 8 apps, newest time_install first.
     */
    Object getRecentApps(kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation);

    // Inserts or replaces the given app.
    Object insertApp(LibraryApp libraryApp, kotlin.coroutines.Continuation<? super Unit> continuation) throws java.lang.Exception;

    // Deletes the stored row of the given app.
    Object deleteApp(LibraryApp libraryApp, kotlin.coroutines.Continuation<? super Unit> continuation) throws java.lang.Exception;

    // Matches the row whose package name is the given value.
    Object getAppByPackageName(String packageName, kotlin.coroutines.Continuation<? super LibraryApp> continuation);

    Object deleteAppByPackageName(String packageName, kotlin.coroutines.Continuation<? super Unit> continuation) throws java.lang.Exception;

    /**
     * Apps of one category, newest time_install first. The list is empty when none match.
     */
    Object getAppsByCategoryId(int categoryId, kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation);

}
