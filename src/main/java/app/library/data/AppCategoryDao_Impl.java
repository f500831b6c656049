package app.library.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import o1.c0_2;
import o1.k_2;
import o1.w_2;
import o1.z_2;

import s1.n_2;

import t9.q_2;

/**
 * Data access for the categories table. Every call goes through the o1.f_2 helpers and reports its
 * result through the continuation.
 */
public final class AppCategoryDao_Impl implements AppCategoryDao {

    private final w_2 database;
    private final k_2<AppCategory> insertAdapter;
    private final o1.j_2<AppCategory> deleteAdapter;
    private final c0_2 deleteAllAdapter;

    public AppCategoryDao_Impl(w_2 database) {
        super();
        this.database = database;
        this.insertAdapter = new k_2<AppCategory>(database) {

            @Override
            public String e() {
                // nullif(?, 0) writes NULL for a row id of 0, while a non-zero id replaces that
                // row. Placeholder order must match the binds below: 1 row id, 2 category id, 3
                // name.
                return "INSERT OR REPLACE INTO `categories` (`id`,`category_id`,`category_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void i(n_2 statement, AppCategory value) {
                statement.w(1, value.getRowId());
                statement.w(2, value.getCategoryId());
                // A null name is bound as SQL NULL, not as text.
                if (value.getCategoryName() == null) {
                    statement.Q(3);
                } else {
                    statement.k(3, value.getCategoryName());
                }

            }
        };
        this.deleteAdapter = new o1.j_2<AppCategory>(database) {

            @Override
            public String e() {
                return "DELETE FROM `categories` WHERE `id` = ?";
            }
        };
        this.deleteAllAdapter = new c0_2(database) {

            @Override
            public String e() {
                return "DELETE FROM categories";
            }
        };
    }

    /**
     * Static accessors let the anonymous Callables below reach the private fields.
     */
    static w_2 getDatabase(AppCategoryDao_Impl dao) {
        return dao.database;
    }

    static k_2 getInsertAdapter(AppCategoryDao_Impl dao) {
        return dao.insertAdapter;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(x9.d_2<? super List<AppCategory>> continuation) {
        final z_2 _statement = z_2.f("SELECT * FROM categories", 0);
        final CancellationSignal _cancellationSignal = q1.b_2.a();
        return o1.f_2.a(this.database, false, _cancellationSignal, new Callable<List<AppCategory>>() {

            @Override
            public List<AppCategory> call() {
                Cursor _cursor = q1.b_2.c(AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this), _statement, false, null);

                try {
                    // Columns are looked up by name, so the reads do not depend on the column
                    // order of SELECT *.
                    int _cursorIndexOfId = q1.a_2.e(_cursor, "id");
                    int _cursorIndexOfCategoryId = q1.a_2.e(_cursor, "category_id");
                    int _cursorIndexOfCategoryName = q1.a_2.e(_cursor, "category_name");
                    // Sized from the row count. An empty table gives an empty list, never null.
                    List<AppCategory> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        long rowId = _cursor.getLong(_cursorIndexOfId);
                        int categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String categoryName;
                        // A NULL name comes back as null, matching how insert stores it.
                        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                            categoryName = null;
                        } else {
                            categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        }

                        AppCategory item = new AppCategory(rowId, categoryId, categoryName);
                        _result.add(item);
                    }

                    return _result;
                } finally {
                    // Runs even when a read throws, so the cursor is closed and the statement
                    // released on every path.
                    _cursor.close();
                    _statement.r();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final AppCategory category, x9.d_2<? super q_2> continuation) throws Exception {
        return o1.f_2.b(this.database, true, new Callable<q_2>() {

            @Override
            public q_2 call() {
                // The insert runs between e() and B(). i() sits in finally, so it runs whether or
                // not the insert throws.
                AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this).e();
                try {
                    AppCategoryDao_Impl.getInsertAdapter(AppCategoryDao_Impl.this).j(category);
                    AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this).B();
                    return q_2.a;
                } finally {
                    AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this).i();
                }
            }
        }, continuation);
    }

}
