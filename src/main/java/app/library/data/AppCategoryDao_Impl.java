/*
 * Reads and writes the categories table through Room for coroutine callers. The constructor builds
 * three statement holders on the given database: an insert, a delete by row id and a delete-all.
 * getAll reads every row into AppCategory objects, and insert writes one row. Each does its work
 * inside a Callable whose body reaches the database and insert adapter through the static
 * accessors.
 */
package app.library.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

/**
 * Data access for the categories table. Every call goes through CoroutinesRoom.execute and reports its
 * result through the continuation.
 */
public final class AppCategoryDao_Impl implements AppCategoryDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<AppCategory> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<AppCategory> deleteAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public AppCategoryDao_Impl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AppCategory>(database) {

            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that clashes on a unique key. nullif(?, 0) stores a
                // row id of 0 as NULL rather than 0, so objects built with the default row id are
                // not saved under id 0.
                return "INSERT OR REPLACE INTO `categories` (`id`,`category_id`,`category_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppCategory value) {
                statement.bindLong(1, value.getRowId());
                statement.bindLong(2, value.getCategoryId());
                // A null name is bound as SQL NULL. Positions 1 to 3 follow the column list of the
                // insert query.
                if (value.getCategoryName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCategoryName());
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AppCategory>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `categories` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppCategory value) {
                // Only the row id picks the row to delete; the category id and name of the passed
                // object play no part.
                statement.bindLong(1, value.getRowId());
            }
        };
        // Removes every row of the table when executed; as a shared statement it is compiled once
        // and reused.
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM categories";
            }
        };
    }

    /**
     * Package-level accessors that the anonymous Callables use to reach this instance's database
     * and insert adapter.
     */
    static RoomDatabase getDatabase(AppCategoryDao_Impl dao) {
        return dao.database;
    }

    static EntityInsertionAdapter getInsertAdapter(AppCategoryDao_Impl dao) {
        return dao.insertAdapter;
    }

    /**
     * The columns need no Room type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(kotlin.coroutines.Continuation<? super List<AppCategory>> continuation) {
        // The query has no placeholders, hence the bind count of 0. The pooled statement goes back
        // to Room in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM categories", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false runs this read outside a transaction.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<AppCategory>>() {

            @Override
            public List<AppCategory> call() {
                Cursor _cursor = DBUtil.query(AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this), _statement, false, null);

                try {
                    // Column positions are looked up once before the loop; a missing column throws
                    // instead of giving -1.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    // Presized to the row count. An empty table yields an empty list, not null.
                    List<AppCategory> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        long rowId = _cursor.getLong(_cursorIndexOfId);
                        int categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String categoryName;
                        // A NULL category_name becomes a null name, not an empty string.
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
                    // The cursor is closed and the statement released even when reading throws.
                    // The released statement must not be touched again, so each getAll call
                    // acquires its own.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final AppCategory category, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        // true makes Room run the callable in its transaction context; the body also begins and
        // ends its own transaction around the insert.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() {
                // The insert runs between beginTransaction() and setTransactionSuccessful(). endTransaction() sits in finally, so it runs whether or
                // not the insert throws.
                AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this).beginTransaction();
                try {
                    // On a clash the existing row is replaced, as the OR REPLACE clause of the
                    // query sets.
                    AppCategoryDao_Impl.getInsertAdapter(AppCategoryDao_Impl.this).insert(category);
                    AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AppCategoryDao_Impl.getDatabase(AppCategoryDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

}
