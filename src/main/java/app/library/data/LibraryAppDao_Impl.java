/*
 * Maps the libraryApps table to LibraryApp objects for coroutine callers. The constructor builds
 * four statement holders once: an INSERT OR REPLACE, a delete by app id, a delete-all and a delete
 * by package prefix. The three readers share one pattern: acquire a pooled query and bind its
 * argument, then in a Callable read the cursor row by row into LibraryApp objects, closing and
 * releasing in finally. Each writer runs one statement inside a transaction that it begins and
 * ends itself. The anonymous classes reach this instance's fields through the static accessors.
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
 * Data access for the libraryApps table. Reads and writes run through CoroutinesRoom.execute,
 * with results passed to the continuation.
 */
public final class LibraryAppDao_Impl implements LibraryAppDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<LibraryApp> insertAdapter;

    /**
     * Removes one row by app id; deleteApp drives it through handle.
     */
    private final EntityDeletionOrUpdateAdapter<LibraryApp> deleteAdapter;

    private final SharedSQLiteStatement deleteAllAdapter;
    /**
     * Held for the life of the DAO and lent to deleteAppByPackageName on each call through acquire
     * and release.
     */
    private final SharedSQLiteStatement deleteByPackageAdapter;

    public LibraryAppDao_Impl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LibraryApp>(database) {

            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that clashes on a unique key. nullif(?, 0) stores an
                // app id of 0 as NULL, so an app built with the default id is not saved under id
                // 0.
                return "INSERT OR REPLACE INTO `libraryApps` (`app_id`,`category_id`,`package_name`,`time_install`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LibraryApp value) {
                // Binds app id, category id, package name and install time to placeholders 1 to 4,
                // in the order of the column list. A null package name or a null install time
                // becomes SQL NULL.
                statement.bindLong(1, value.getAppId());
                statement.bindLong(2, value.getCategoryId());
                if (value.getPackageName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPackageName());
                }
                if (value.getTimeInstall() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getTimeInstall());
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LibraryApp>(database) {

            @Override
            public String createQuery() {
                // Only app_id selects the row. An object read from the table deletes its own row,
                // while one with app id 0 matches only a row whose id is 0.
                return "DELETE FROM `libraryApps` WHERE `app_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LibraryApp value) {
                statement.bindLong(1, value.getAppId());
            }
        };
        // Removes every row of the table when executed.
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM libraryApps";
            }
        };
        // Bound and run only by deleteAppByPackageName.
        this.deleteByPackageAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes the rows whose package name starts with the argument, exactly and with
                // case kept: "com.a/" deletes each "com.a/..." row and no "com.ab/..." one. A null
                // argument matches nothing, so no row is deleted.
                return "DELETE FROM libraryApps WHERE substr(package_name, 1, length(?1)) = ?1";
            }
        };
    }

    /**
     * Package-level accessors so the anonymous Callables can reach this instance's database and
     * statement holders.
     */
    static RoomDatabase getDatabase(LibraryAppDao_Impl dao) {
        return dao.database;
    }

    static EntityInsertionAdapter getInsertAdapter(LibraryAppDao_Impl dao) {
        return dao.insertAdapter;
    }

    static EntityDeletionOrUpdateAdapter getDeleteAdapter(LibraryAppDao_Impl dao) {
        return dao.deleteAdapter;
    }

    static SharedSQLiteStatement getDeleteByPackageAdapter(LibraryAppDao_Impl dao) {
        return dao.deleteByPackageAdapter;
    }

    /**
     * The columns need no Room type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAppsByCategoryId(int categoryId, kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation) {
        // Newest install time comes first. SQLite sorts NULL lowest, so apps with no install time
        // come last in this DESC order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM libraryApps WHERE category_id = ? order by time_install DESC", 1);
        // The int category id fills the single placeholder as a long.
        _statement.bindLong(1, categoryId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false runs this read outside a transaction.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<LibraryApp>>() {

            @Override
            public List<LibraryApp> call() {
                Cursor _cursor = DBUtil.query(LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this), _statement, false, null);

                try {
                    // Column positions are looked up once per query; a missing column throws
                    // instead of giving -1.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    int _cursorIndexOfTimeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "time_install");
                    // Presized to the cursor's row count. No matching rows yield an empty list,
                    // not null.
                    List<LibraryApp> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        long appId = _cursor.getLong(_cursorIndexOfId);
                        int itemCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String packageName;
                        // NULL columns stay null rather than becoming empty strings or 0, so a
                        // missing install time reaches LibraryApp as null.
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            packageName = null;
                        } else {
                            packageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        Long timeInstall;
                        if (_cursor.isNull(_cursorIndexOfTimeInstall)) {
                            timeInstall = null;
                        } else {
                            timeInstall = _cursor.getLong(_cursorIndexOfTimeInstall);
                        }

                        LibraryApp item = new LibraryApp(appId, itemCategoryId, packageName,timeInstall);
                        _result.add(item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing in finally returns the statement to Room's pool even if reading
                    // fails. Each call acquires a fresh one, so it is never reused after release.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRecentApps(kotlin.coroutines.Continuation<? super List<LibraryApp>> continuation) {
        // Returns at most 8 rows, newest install time first. Rows with a NULL install time sort
        // last, so they appear only when fewer than 8 rows have a time; for example, 5 timed rows
        // plus 4 untimed give all 5 timed rows and then 3 untimed ones.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM libraryApps order by time_install DESC LIMIT 8", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<LibraryApp>>() {

            @Override
            public List<LibraryApp> call() {
                // Maps rows the same way as getAppsByCategoryId; this query binds nothing.
                Cursor _cursor = DBUtil.query(LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this), _statement, false, null);

                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    int _cursorIndexOfTimeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "time_install");
                    List<LibraryApp> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        long appId = _cursor.getLong(_cursorIndexOfId);
                        int categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String packageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            packageName = null;
                        } else {
                            packageName = _cursor.getString(_cursorIndexOfPackageName);
                        }

                        Long timeInstall;
                        if (_cursor.isNull(_cursorIndexOfTimeInstall)) {
                            timeInstall = null;
                        } else {
                            timeInstall = _cursor.getLong(_cursorIndexOfTimeInstall);
                        }

                        LibraryApp item = new LibraryApp(appId, categoryId, packageName,timeInstall);
                        _result.add(item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAppByPackageName(String packageName, kotlin.coroutines.Continuation<? super LibraryApp> continuation) {
        // Exact match on the stored key ("package/class"). A null argument matches nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM libraryApps WHERE package_name = ? LIMIT 1", 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }

        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<LibraryApp>() {

            @Override
            public LibraryApp call() {
                Cursor _cursor = DBUtil.query(LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this), _statement, false, null);

                // Stays null when no row matches, and that null is what the continuation receives.
                LibraryApp _result = null;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    int _cursorIndexOfTimeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "time_install");
                    // LIMIT 1 allows at most one row. If moveToFirst returns false on an empty
                    // result, _result stays null.
                    if (_cursor.moveToFirst()) {
                        long appId = _cursor.getLong(_cursorIndexOfId);
                        int categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String itemPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            itemPackageName = null;
                        } else {
                            itemPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }

                        Long timeInstall;
                        if (_cursor.isNull(_cursorIndexOfTimeInstall)) {
                            timeInstall = null;
                        } else {
                            timeInstall = _cursor.getLong(_cursorIndexOfTimeInstall);
                        }

                        _result = new LibraryApp(appId, categoryId, itemPackageName,timeInstall);
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }

                return _result;
            }
        }, continuation);
    }

    @Override
    public Object insertApp(final LibraryApp app, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        // true makes Room run the callable in its transaction context.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() {
                // The app is written through the insert adapter with INSERT OR REPLACE. The write
                // sits between beginTransaction() and setTransactionSuccessful(), and endTransaction() runs in finally whether or not it throws.
                LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).beginTransaction();
                try {
                    LibraryAppDao_Impl.getInsertAdapter(LibraryAppDao_Impl.this).insert(app);
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteApp(final LibraryApp app, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() {
                // The row with the app's id is removed through the delete adapter, in a transaction.
                LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).beginTransaction();
                try {
                    // handle binds the app's id into the delete-by-id query. If no row has that
                    // id, nothing is removed, and the count handle returns is not used.
                    LibraryAppDao_Impl.getDeleteAdapter(LibraryAppDao_Impl.this).handle(app);
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // If handle throws, setTransactionSuccessful is skipped, so endTransaction
                    // rolls the delete back.
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAppByPackageName(final String packageName, kotlin.coroutines.Continuation<? super Unit> continuation) throws Exception {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override
            public Unit call() {
                // The statement is bound before beginTransaction() is called. In finally it is handed back with
                // release() after endTransaction(), on success and on failure alike.
                SupportSQLiteStatement _stmt = LibraryAppDao_Impl.getDeleteByPackageAdapter(LibraryAppDao_Impl.this).acquire();
                String value = packageName;
                if (value == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, value);
                }

                LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).beginTransaction();
                try {
                    // executeUpdateDelete returns the number of deleted rows, but the count is
                    // dropped, so the caller cannot tell whether any row matched.
                    _stmt.executeUpdateDelete();
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // If the delete throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the change back.
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).endTransaction();
                    LibraryAppDao_Impl.getDeleteByPackageAdapter(LibraryAppDao_Impl.this).release(_stmt);
                }
            }
        }, continuation);
    }

}
