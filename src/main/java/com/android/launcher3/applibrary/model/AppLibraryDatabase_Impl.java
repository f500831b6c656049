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

import o1.q_2;
import o1.w_2;
import o1.y_2;

import s1.j_2;
import s1.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLibraryDatabase_Impl extends AppLibraryDatabase {
  // Volatile is needed for the double-checked creation in the getters, so another thread never
  // sees a half-built DAO.
  private volatile AppCategoryDao _categoryDao;

  private volatile LibraryAppDao _libraryAppDao;

  @Override
  protected k_2 h(o1.h_2 configuration) {
    final y_2 _openCallback = new y_2(configuration, new y_2.b_2(1) {
      @Override
      public void a(j_2 _db) {
        // The column and index definitions here must match the expected schema built in g below,
        // or the open check reports a mismatch.
        _db.j("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL)");
        // The unique index means a second row with the same category_id conflicts instead of
        // adding a duplicate.
        _db.j("CREATE UNIQUE INDEX IF NOT EXISTS `index_categories_category_id` ON `categories` (`category_id`)");
        // time_install is the only nullable column, matching the false not-null flag given for it
        // in g.
        _db.j("CREATE TABLE IF NOT EXISTS `libraryApps` (`app_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `time_install` INTEGER)");
        _db.j("CREATE UNIQUE INDEX IF NOT EXISTS `index_libraryApps_package_name` ON `libraryApps` (`package_name`)");
        _db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to the open callback below.
        _db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f502c60d0dbe09ff4302e0814446291')");
      }

      @Override
      public void b(j_2 _db) {
        // Drops both tables and only then runs each registered callback's b.
        _db.j("DROP TABLE IF EXISTS `categories`");
        _db.j("DROP TABLE IF EXISTS `libraryApps`");
        if (AppLibraryDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppLibraryDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((w_2.b_2) AppLibraryDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void c(j_2 _db) {
        if (AppLibraryDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppLibraryDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((w_2.b_2) AppLibraryDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        // Order is kept: the field is set first, then w runs, then each callback's c.
        AppLibraryDatabase_Impl.this.a = _db;
        AppLibraryDatabase_Impl.this.w(_db);
        if (AppLibraryDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppLibraryDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((w_2.b_2) AppLibraryDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        q1.b_2.b(_db);
      }

      // Validates categories first, then libraryApps. The first mismatch returns false with the
      // expected and found table text, and only a full match returns true.
      @Override
      public y_2.c_2 g(j_2 _db) {
        final HashMap<String, q1.e_2.a_2> _columnsCategories = new HashMap<>(3);
        // Only id and app_id carry primary-key position 1; every other column is 0.
        _columnsCategories.put("id", new q1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCategories.put("category_id", new q1.e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("category_name", new q1.e_2.a_2("category_name", "TEXT", true, 0, null, 1));
        // Neither table declares foreign keys, so both expected sets stay empty.
        final HashSet<q1.e_2.c_2> _foreignKeysCategories = new HashSet<>(0);
        final HashSet<q1.e_2.e_3> _indicesCategories = new HashSet<>(1);
        // The index name, uniqueness and column must match the CREATE INDEX statement exactly for
        // equals to succeed.
        _indicesCategories.add(new q1.e_2.e_3("index_categories_category_id", true, Arrays.asList("category_id"), Arrays.asList("ASC")));
        final q1.e_2 _infoCategories = new q1.e_2("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final q1.e_2 _existingCategories = q1.e_2.a(_db, "categories");
        if (!_infoCategories.equals(_existingCategories)) {
          return new y_2.c_2(false, "categories(com.android.launcher3.applibrary.model.AppCategory).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, q1.e_2.a_2> _columnsLibraryApps = new HashMap<>(4);
        _columnsLibraryApps.put("app_id", new q1.e_2.a_2("app_id", "INTEGER", true, 1, null, 1));
        _columnsLibraryApps.put("category_id", new q1.e_2.a_2("category_id", "INTEGER", true, 0, null, 1));
        _columnsLibraryApps.put("package_name", new q1.e_2.a_2("package_name", "TEXT", true, 0, null, 1));
        _columnsLibraryApps.put("time_install", new q1.e_2.a_2("time_install", "INTEGER", false, 0, null, 1));
        final HashSet<q1.e_2.c_2> _foreignKeysLibraryApps = new HashSet<>(0);
        final HashSet<q1.e_2.e_3> _indicesLibraryApps = new HashSet<>(1);
        _indicesLibraryApps.add(new q1.e_2.e_3("index_libraryApps_package_name", true, Arrays.asList("package_name"), Arrays.asList("ASC")));
        final q1.e_2 _infoLibraryApps = new q1.e_2("libraryApps", _columnsLibraryApps, _foreignKeysLibraryApps, _indicesLibraryApps);
        final q1.e_2 _existingLibraryApps = q1.e_2.a(_db, "libraryApps");
        if (!_infoLibraryApps.equals(_existingLibraryApps)) {
          return new y_2.c_2(false, "libraryApps(com.android.launcher3.applibrary.model.LibraryApp).\n"
                  + " Expected:\n" + _infoLibraryApps + "\n"
                  + " Found:\n" + _existingLibraryApps);
        }
        return new y_2.c_2(true, null);
      }
    }, "1f502c60d0dbe09ff4302e0814446291", "b519168268a68f60ff36d4a0b08c0c82");
    // Wraps the open callback into the helper configuration that the factory in configuration.c
    // turns into the helper.
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final k_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected q_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names are listed, with no shadow tables and no views.
    return new q_2(this, _shadowTablesMap, _viewTables, "categories","libraryApps");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO type maps to the converters its implementation requires.
    _typeConvertersMap.put(AppCategoryDao.class, AppCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LibraryAppDao.class, LibraryAppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> p() {
    // No auto-migration specs are registered, and j below returns an empty migration list.
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<p1.a_2> j(final Map<Class<Object>, Object> autoMigrationSpecs) {
    return Arrays.asList(new p1.a_2[0]);
  }

  @Override
  public AppCategoryDao getCategoryDao() {
    // Lock-free fast path once the DAO exists.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two racing threads create only one instance.
        if(_categoryDao == null) {
          _categoryDao = new AppCategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public LibraryAppDao getLibraryAppDao() {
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
