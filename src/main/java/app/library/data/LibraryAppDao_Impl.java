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
 * Data access for the libraryApps table. Reads run through o1.f_2.a and writes through o1.f_2.b,
 * with results passed to the continuation.
 */
public final class LibraryAppDao_Impl implements LibraryAppDao {

    private final w_2 database;
    private final k_2<LibraryApp> insertAdapter;

    private final o1.j_2<LibraryApp> deleteAdapter;

    private final c0_2 deleteAllAdapter;
    private final c0_2 deleteByPackageAdapter;

    public LibraryAppDao_Impl(w_2 database) {
        super();
        this.database = database;
        this.insertAdapter = new k_2<LibraryApp>(database) {

            @Override
            public String e() {
                // nullif(?, 0) writes NULL for an app id of 0, while a non-zero id replaces that
                // row. Placeholder order must match the binds below: 1 app id, 2 category id, 3
                // package name, 4 install time.
                return "INSERT OR REPLACE INTO `libraryApps` (`app_id`,`category_id`,`package_name`,`time_install`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void i(n_2 statement, LibraryApp value) {
                statement.w(1, value.getAppId());
                statement.w(2, value.getCategoryId());
                if (value.getPackageName() == null) {
                    statement.Q(3);
                } else {
                    statement.k(3, value.getPackageName());
                }
                // A null install time is stored as NULL. Under ORDER BY time_install DESC, SQLite
                // sorts those rows after every timed row.
                if (value.getTimeInstall() == null) {
                    statement.Q(4);
                } else {
                    statement.w(4, value.getTimeInstall());
                }

            }
        };
        this.deleteAdapter = new o1.j_2<LibraryApp>(database) {

            @Override
            public String e() {
                return "DELETE FROM `libraryApps` WHERE `app_id` = ?";
            }
        };
        this.deleteAllAdapter = new c0_2(database) {

            @Override
            public String e() {
                return "DELETE FROM libraryApps";
            }
        };
        this.deleteByPackageAdapter = new c0_2(database) {
            @Override
            public String e() {
                // A trailing % makes this a prefix match: "com.a" also deletes "com.ab" and
                // "com.a.x". A % or _ inside the argument also acts as a wildcard. SQLite LIKE
                // ignores ASCII case by default. A null argument makes the pattern NULL, so no row
                // is deleted.
                return "DELETE FROM libraryApps WHERE package_name LIKE ? || '%'";
            }
        };
    }

    /**
     * Static accessors let the anonymous Callables below reach the private fields.
     */
    static w_2 getDatabase(LibraryAppDao_Impl dao) {
        return dao.database;
    }

    static k_2 getInsertAdapter(LibraryAppDao_Impl dao) {
        return dao.insertAdapter;
    }

    static c0_2 getDeleteByPackageAdapter(LibraryAppDao_Impl dao) {
        return dao.deleteByPackageAdapter;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAppsByCategoryId(int categoryId, x9.d_2<? super List<LibraryApp>> continuation) {
        // The 1 is the placeholder count. The category id is bound here, before the Callable runs
        // the query.
        final z_2 _statement = z_2.f("SELECT * FROM libraryApps WHERE category_id = ? order by time_install DESC", 1);
        _statement.w(1, categoryId);
        final CancellationSignal _cancellationSignal = q1.b_2.a();
        return o1.f_2.a(this.database, false, _cancellationSignal, new Callable<List<LibraryApp>>() {

            @Override
            public List<LibraryApp> call() {
                Cursor _cursor = q1.b_2.c(LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this), _statement, false, null);

                try {
                    // Columns are looked up by name, so the reads do not depend on the column
                    // order of SELECT *.
                    int _cursorIndexOfId = q1.a_2.e(_cursor, "app_id");
                    int _cursorIndexOfCategoryId = q1.a_2.e(_cursor, "category_id");
                    int _cursorIndexOfPackageName = q1.a_2.e(_cursor, "package_name");
                    int _cursorIndexOfTimeInstall = q1.a_2.e(_cursor, "time_install");
                    // Sized from the row count. No matches give an empty list, never null.
                    List<LibraryApp> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        long appId = _cursor.getLong(_cursorIndexOfId);
                        int itemCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String packageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            packageName = null;
                        } else {
                            packageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        Long timeInstall;
                        // A NULL time_install, for example on a row written without one, comes
                        // back as null rather than 0.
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
                    // Runs even when a read throws, so the cursor is closed and the statement
                    // released on every path.
                    _cursor.close();
                    _statement.r();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRecentApps(x9.d_2<? super List<LibraryApp>> continuation) {
        // LIMIT 8 caps the list. Apps with a NULL install time come last and are the first to fall
        // outside the cap.
        final z_2 _statement = z_2.f("SELECT * FROM libraryApps order by time_install DESC LIMIT 8", 0);
        final CancellationSignal _cancellationSignal = q1.b_2.a();
        return o1.f_2.a(this.database, false, _cancellationSignal, new Callable<List<LibraryApp>>() {

            @Override
            public List<LibraryApp> call() {
                Cursor _cursor = q1.b_2.c(LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this), _statement, false, null);

                try {
                    int _cursorIndexOfId = q1.a_2.e(_cursor, "app_id");
                    int _cursorIndexOfCategoryId = q1.a_2.e(_cursor, "category_id");
                    int _cursorIndexOfPackageName = q1.a_2.e(_cursor, "package_name");
                    int _cursorIndexOfTimeInstall = q1.a_2.e(_cursor, "time_install");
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
                    _statement.r();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAppByPackageName(String packageName, x9.d_2<? super LibraryApp> continuation) {
        // Prefix match with LIMIT 1 and no ORDER BY. When several stored names share the prefix,
        // which row comes back is not fixed. A null argument makes the pattern NULL, so nothing
        // matches.
        final z_2 _statement = z_2.f("SELECT * FROM libraryApps WHERE package_name LIKE ? || '%' LIMIT 1", 1);
        if (packageName == null) {
            _statement.Q(1);
        } else {
            _statement.k(1, packageName);
        }

        final CancellationSignal _cancellationSignal = q1.b_2.a();
        return o1.f_2.a(this.database, false, _cancellationSignal, new Callable<LibraryApp>() {

            @Override
            public LibraryApp call() {
                Cursor _cursor = q1.b_2.c(LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this), _statement, false, null);

                LibraryApp _result = null;
                try {
                    int _cursorIndexOfId = q1.a_2.e(_cursor, "app_id");
                    int _cursorIndexOfCategoryId = q1.a_2.e(_cursor, "category_id");
                    int _cursorIndexOfPackageName = q1.a_2.e(_cursor, "package_name");
                    int _cursorIndexOfTimeInstall = q1.a_2.e(_cursor, "time_install");
                    // Only the first row is read. No match leaves _result null, and that null is
                    // what gets delivered.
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
                    _statement.r();
                }

                return _result;
            }
        }, continuation);
    }

    @Override
    public Object deleteApp(final LibraryApp app, x9.d_2<? super q_2> continuation) throws Exception {
        return o1.f_2.b(this.database, true, new Callable<q_2>() {

            @Override
            public q_2 call() {
                // The app is written through the insert adapter with INSERT OR REPLACE. The write
                // sits between e() and B(), and i() runs in finally whether or not it throws.
                LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).e();
                try {
                    LibraryAppDao_Impl.getInsertAdapter(LibraryAppDao_Impl.this).j(app);
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).B();
                    return q_2.a;
                } finally {
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).i();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAppByPackageName(final String packageName, x9.d_2<? super q_2> continuation) throws Exception {
        return o1.f_2.b(this.database, true, new Callable<q_2>() {

            @Override
            public q_2 call() {
                // The statement is bound before e() is called. In finally it is handed back with
                // h() after i(), on success and on failure alike.
                n_2 _stmt = LibraryAppDao_Impl.getDeleteByPackageAdapter(LibraryAppDao_Impl.this).b();
                String value = packageName;
                if (value == null) {
                    _stmt.Q(1);
                } else {
                    _stmt.k(1, value);
                }

                LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).e();
                try {
                    _stmt.m();
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).B();
                    return q_2.a;
                } finally {
                    LibraryAppDao_Impl.getDatabase(LibraryAppDao_Impl.this).i();
                    LibraryAppDao_Impl.getDeleteByPackageAdapter(LibraryAppDao_Impl.this).h(_stmt);
                }
            }
        }, continuation);
    }

}
