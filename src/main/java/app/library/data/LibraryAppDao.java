package app.library.data;

import java.util.List;

import t9.q_2;

public interface LibraryAppDao {
    /**
     * At most 8 apps, newest time_install first.
     */
    Object getRecentApps(x9.d_2<? super List<LibraryApp>> continuation);

    // Inserts or replaces the given app.
    Object deleteApp(LibraryApp libraryApp, x9.d_2<? super q_2> continuation) throws java.lang.Exception;

    // Matches rows whose package name starts with the given value.
    Object getAppByPackageName(String packageName, x9.d_2<? super LibraryApp> continuation);

    Object deleteAppByPackageName(String packageName, x9.d_2<? super q_2> continuation) throws java.lang.Exception;

    /**
     * Apps of one category, newest time_install first. The list is empty when none match.
     */
    Object getAppsByCategoryId(int categoryId, x9.d_2<? super List<LibraryApp>> continuation);

}
