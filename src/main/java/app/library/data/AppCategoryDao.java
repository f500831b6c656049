package app.library.data;

import java.util.List;

import t9.q_2;

public interface AppCategoryDao {

    // Inserts the category, replacing a row with the same id.
    public Object insert(AppCategory category, x9.d_2<? super q_2> continuation) throws Exception;

    /**
     * Delivers every row of the categories table, with no ORDER BY.
     */
    Object getAll(x9.d_2<? super List<AppCategory>> continuation);
}
