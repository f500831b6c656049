/*
 * Builds a web-search intent with the query in the search extra. The context is not read, and the
 * caller starts the intent.
 */
package intents;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

/**
 * Intents the launcher starts for the user.
 */
public class PackageUtils {

    /**
     * A web search for query.
     */
    public static Intent createSearchIntent(Context context, String query) {
        return new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query);
    }
}
