/*
 * Implements the Room database at schema version 1 with two tables, categories and libraryApps,
 * each with a unique index on one column. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops, validates and opens the schema and forwards lifecycle events to the registered
 * callbacks. The helper itself comes from the configured SQLite open helper factory. The
 * invalidation tracker watches both tables, clearAllTables empties them in one transaction, and
 * each DAO getter lazily creates a single instance under a double-checked lock on this database.
 */
package com.android.launcher3.applibrary.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.library.data.AppCategoryDao;
import app.library.data.AppCategoryDao_Impl;
import app.library.data.LibraryAppDao;
import app.library.data.LibraryAppDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLibraryDatabase_Impl extends AppLibraryDatabase {
  // Volatile so that a DAO written inside the synchronized block is seen by the unlocked first
  // check in getCategoryDao on other threads.
  private volatile AppCategoryDao _categoryDao;

  // Volatile for the same double-checked creation in getLibraryAppDao.
  private volatile LibraryAppDao _libraryAppDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The first string after the delegate is the
    // identity hash that createAllTables stores in room_master_table, and the second is the legacy
    // hash; RoomOpenHelper compares the stored value against these when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column and index definitions here must match the expected schema built in onValidateSchema below,
        // or the open check reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL)");
        // Unique index: a second row with a category_id that already exists violates it, so each
        // category_id appears at most once.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_categories_category_id` ON `categories` (`category_id`)");
        // time_install is the only nullable column, matching the false not-null flag given for it
        // in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `libraryApps` (`app_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `time_install` INTEGER)");
        // Unique index on package_name, so each package appears in at most one libraryApps row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_libraryApps_package_name` ON `libraryApps` (`package_name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with the fixed key 42 holds the identity hash that RoomOpenHelper checks on each
        // open. INSERT OR REPLACE keeps that row single even if this statement runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f502c60d0dbe09ff4302e0814446291')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables and only then runs each registered callback's onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `libraryApps`");
        // The callback list is checked for null before iterating, here and in onCreate and onOpen.
        if (AppLibraryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppLibraryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppLibraryDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables, so callbacks see the new tables.
        if (AppLibraryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppLibraryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppLibraryDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Order is kept: the field is set first, then internalInitInvalidationTracker runs, then each callback's onOpen.
        AppLibraryDatabase_Impl.this.mDatabase = _db;
        AppLibraryDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppLibraryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppLibraryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppLibraryDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers after any migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<>(3);
        // TableInfo.Column arguments are name, type, not-null, primary key position (1 for the
        // first key column, 0 for none), default value, and created-from source.
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<>(1);
        _indicesCategories.add(new TableInfo.Index("index_categories_category_id", true, Arrays.asList("category_id"), Arrays.asList("ASC")));
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        // Reads the live table's columns, foreign keys and indices from SQLite so they can be
        // compared with the expected description.
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        // Any difference, such as a missing index or a changed nullability, fails validation with
        // both descriptions in the message.
        if (!_infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(com.android.launcher3.applibrary.model.AppCategory).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsLibraryApps = new HashMap<>(4);
        _columnsLibraryApps.put("app_id", new TableInfo.Column("app_id", "INTEGER", true, 1, null, 1));
        _columnsLibraryApps.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        _columnsLibraryApps.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
        _columnsLibraryApps.put("time_install", new TableInfo.Column("time_install", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLibraryApps = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesLibraryApps = new HashSet<>(1);
        _indicesLibraryApps.add(new TableInfo.Index("index_libraryApps_package_name", true, Arrays.asList("package_name"), Arrays.asList("ASC")));
        final TableInfo _infoLibraryApps = new TableInfo("libraryApps", _columnsLibraryApps, _foreignKeysLibraryApps, _indicesLibraryApps);
        final TableInfo _existingLibraryApps = TableInfo.read(_db, "libraryApps");
        if (!_infoLibraryApps.equals(_existingLibraryApps)) {
          return new RoomOpenHelper.ValidationResult(false, "libraryApps(com.android.launcher3.applibrary.model.LibraryApp).\n"
                  + " Expected:\n" + _infoLibraryApps + "\n"
                  + " Found:\n" + _existingLibraryApps);
        }
        // Reached only when both tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1f502c60d0dbe09ff4302e0814446291", "b519168268a68f60ff36d4a0b08c0c82");
    // Wraps the open callback into the helper configuration that the factory in configuration.sqliteOpenHelperFactory
    // turns into the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite open helper implementation
    // backs this database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // This schema has no full-text shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can register for changes on these two table names.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "categories","libraryApps");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the type converter classes it needs, so Room can check that they were
    // provided.
    _typeConvertersMap.put(AppCategoryDao.class, AppCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LibraryAppDao.class, LibraryAppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are registered, and getAutoMigrations below returns an empty migration list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations; this list is always empty.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction. endTransaction in finally rolls back unless
      // setTransactionSuccessful was reached, so a failure in either delete leaves both tables as
      // they were.
      beginTransaction();
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `libraryApps`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public AppCategoryDao getCategoryDao() {
    // Fast path without locking once the DAO exists.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        // The second check under the lock stops two threads that both saw null from creating two
        // instances.
        if(_categoryDao == null) {
          _categoryDao = new AppCategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public LibraryAppDao getLibraryAppDao() {
    // Same double-checked creation as getCategoryDao, guarded by the same lock on this.
    if (_libraryAppDao != null) {
      return _libraryAppDao;
    } else {
      synchronized(this) {
        if(_libraryAppDao == null) {
          _libraryAppDao = new LibraryAppDao_Impl(this);
        }
        return _libraryAppDao;
      }
    }
  }
}
