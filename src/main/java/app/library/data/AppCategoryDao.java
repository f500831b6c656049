package app.library.data;

import java.util.List;

import kotlin.Unit;

public interface AppCategoryDao {

    // Inserts the category, replacing a row with the same id.
    public Object insert(AppCategory category, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception;

    /**
     * Delivers every row of the categories table, with no ORDER BY.
     */
    Object getAll(kotlin.coroutines.Continuation<? super List<AppCategory>> continuation);
}
