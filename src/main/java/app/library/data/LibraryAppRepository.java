package app.library.data;

import java.util.List;

import t9.q_2;

/**
 * App library data operations. Each method takes a continuation and may return a suspension marker
 * instead of its result.
 */
public interface LibraryAppRepository {
    Object insertCategory(AppCategory appCategory, x9.d_2<? super q_2> continuation) throws Exception;

    Object getAllCategories(x9.d_2<? super List<AppCategory>> continuation);

    Object getAllApps(x9.d_2<? super List<LibraryApp>> continuation);

    /**
     * Delivers null when no stored package name matches.
     */
    Object getAppByPackageName(String packageName, x9.d_2<? super LibraryApp> continuation);

    Object deleteAppByPackageName(String packageName, x9.d_2<? super q_2> continuation) throws Exception;

    Object getAppsByCategoryId(int categoryId, x9.d_2<? super List<LibraryApp>> continuation);

    // Inserts or replaces the given app.
    Object deleteApp(LibraryApp libraryApp, x9.d_2<? super q_2> continuation) throws Exception;
}
