/*
 * Builds and hands out one shared Room database, named app_library.db, for the whole process.
 * getInstance creates it lazily on the first call with double-checked locking and returns the same
 * object on every later call.
 */
package app.library.data;

import android.content.Context;
import android.util.Log;

import com.android.launcher3.applibrary.model.AppLibraryDatabase;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class AppLibraryDatabaseBuilder {

    public static final AppLibraryDatabaseBuilder INSTANCE;
    /**
     * volatile makes a database written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile AppLibraryDatabase database;
    // Adds the time_install column to libraryApps; not registered with the builder.
    private static final Migration MIGRATION_3_4;

    private AppLibraryDatabaseBuilder() {
    }

    private AppLibraryDatabase buildDatabase(Context context) {
        // The application context is used so the database does not keep the caller's own context
        // alive.
        return (AppLibraryDatabase) Room.databaseBuilder(context.getApplicationContext(), AppLibraryDatabase.class, "app_library.db").build();
    }

    public final AppLibraryDatabase getInstance(Context context) {
        if (database == null) {
            Log.d("DatabaseBuilder", "getInstance: Create db");
            // The lock is the AppLibraryDatabase class, the same object for every caller, so any
            // code locking on it shares this lock.
            synchronized (AppLibraryDatabase.class) {
                // Checked again under the lock, so two threads that both saw null build the
                // database only once.
                if (database == null) {
                    database = INSTANCE.buildDatabase(context);
                }
            }
        }

        AppLibraryDatabase instance = database;
        Intrinsics.checkNotNull(instance);
        return instance;
    }

    static {
        INSTANCE = new AppLibraryDatabaseBuilder();
        MIGRATION_3_4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE 'libraryApps' ADD COLUMN 'time_install' LONG");
            }
        };
    }
}
