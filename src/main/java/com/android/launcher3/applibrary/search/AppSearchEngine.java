package com.android.launcher3.applibrary.search;

/**
 * The controller calls search only for non-empty text and cancel(true) when the text is cleared.
 */
public interface AppSearchEngine {

    /**
     * Called to search for a query
     *
     * @param query the search query to search for
     * @param callback the callback when new result is available or processing this query is completed
     */
    void search(String query, AppsSearchController.AppsSearchCallback callback);

    /**
     * Cancel any previous work.
     */
    void cancel(boolean interruptActiveRequests);
}
