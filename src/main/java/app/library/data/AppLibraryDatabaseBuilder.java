package app.library.data;

import android.content.Context;
import android.util.Log;

import com.android.launcher3.applibrary.model.AppLibraryDatabase;

import ga.k_2;
import ga.x_2;

import o1.v_2;

/**
 * Holds one process-wide AppLibraryDatabase opened from the file app_library.db.
 */
public final class AppLibraryDatabaseBuilder {

    public static final AppLibraryDatabaseBuilder INSTANCE;
    private static AppLibraryDatabase database;
    // Adds the time_install column to libraryApps; not registered with the builder.
    private static final p1.a_2 MIGRATION_3_4;

    private AppLibraryDatabaseBuilder() {
    }

    private AppLibraryDatabase buildDatabase(Context context) {
        // Uses the application context, so the database does not keep a reference to the Context
        // passed in.
        return (AppLibraryDatabase) v_2.a(context.getApplicationContext(), AppLibraryDatabase.class, "app_library.db").d();
    }

    public final AppLibraryDatabase getInstance(Context context) {
        if (database == null) {
            Log.d("DatabaseBuilder", "getInstance: Create db");
            // The lock object is derived from the AppLibraryDatabase class, so any code locking on
            // it shares this lock.
            synchronized (x_2.b(AppLibraryDatabase.class)) {
                database = INSTANCE.buildDatabase(context);
            }
        }

        AppLibraryDatabase instance = database;
        k_2.b(instance);
        return instance;
    }

    static {
        INSTANCE = new AppLibraryDatabaseBuilder();
        MIGRATION_3_4 = new p1.a_2(3, 4) {
            @Override
            public void a(s1.j_2 database) {
                database.j("ALTER TABLE 'libraryApps' ADD COLUMN 'time_install' LONG");
            }
        };
    }
}
