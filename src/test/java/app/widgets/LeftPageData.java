/*
 * contacts and events each create a fresh in-memory SQLite database and fill its table t. Each
 * then stores the database in the static field of ContactsProvider or CalendarProvider, registers
 * that provider under its authority, and grants the read permission. From then on, every query to
 * that authority runs the caller's projection, selection and sort on t. battery posts a sticky
 * ACTION_BATTERY_CHANGED and sets BatteryManager's capacity to the same level. A later call
 * replaces the earlier data, because the static field is overwritten.
 */
package app.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the left page reads from the device, given to Robolectric: starred contacts and calendar
 * events in providers backed by SQLite (the app's own selections run on them), the battery's
 * sticky broadcast.
 */
public class LeftPageData {

    /** A provider over one SQLite table, t, that answers every query on it. */
    public abstract static class TableProvider extends ContentProvider {
        /**
         * Subclasses return the database that query runs on, read from a static field that
         * contacts or events set before registering the provider.
         */
        abstract SQLiteDatabase db();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; the database already exists by the
            // time it is registered.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored, so every path under the authority reads table t. Grouping and
            // having are not applied, and the caller's selection and sort go to SQLite unchanged.
            return db().query("t", projection, selection, args, null, null, sort);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // Every file request, whatever its uri or mode, gets a newly written 8x8 PNG filled
            // with one opaque colour, so a photo thumbnail uri decodes to a real bitmap.
            try {
                File file = File.createTempFile("photo", ".png");
                Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                photo.eraseColor(0xFFFF9500);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The file is always opened read-only, regardless of the mode asked for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // If the temp file cannot be created or written, the caller gets null, as from a
                // provider with no file.
                return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The page only reads: insert returns no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    public static class ContactsProvider extends TableProvider {
        /**
         * This field is static because Robolectric creates the provider instance itself. contacts
         * sets it before setupContentProvider.
         */
        static SQLiteDatabase db;

        SQLiteDatabase db() {
            return db;
        }
    }

    public static class CalendarProvider extends TableProvider {
        static SQLiteDatabase db;

        SQLiteDatabase db() {
            return db;
        }
    }

    /** Starred rows (name, number, photo or null) and one unstarred; contacts may be read. */
    public static void contacts(String[][] starred) {
        // create(null) gives an in-memory database, so each call starts with no rows.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // data1 holds the number. starred is 1 or 0, so the app's starred selection runs on real
        // values.
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, photo_thumb_uri TEXT, starred INTEGER)");
        for (String[] row : starred) {
            // Each row binds its three strings in order (name, number, photo); a null photo is
            // stored as SQL NULL, and starred is always 1.
            db.execSQL("INSERT INTO t (display_name, data1, photo_thumb_uri, starred) VALUES (?, ?, ?, 1)", row);
        }
        // One unstarred row always exists, so a query that does not filter on starred would show
        // an extra contact.
        db.execSQL("INSERT INTO t (display_name, data1, starred) VALUES ('Not Starred', '555', 0)");
        ContactsProvider.db = db;
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Events: {title, location, start millis, end millis, allDay, colour or null}; calendar may be read. */
    public static void events(Object[][] events) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // deleted defaults to 0 and organizer stays NULL, so selections on those columns still see
        // the inserted rows.
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, title TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER, eventColor TEXT, organizer TEXT, deleted INTEGER DEFAULT 0)");
        for (Object[] row : events) {
            // Six values are bound by position. allDay is given as 0 or 1, and the colour as text
            // or NULL.
            db.execSQL("INSERT INTO t (title, eventLocation, dtstart, dtend, allDay, eventColor) VALUES (?, ?, ?, ?, ?, ?)", row);
        }
        CalendarProvider.db = db;
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
    }

    /** The battery's sticky broadcast and its capacity. */
    public static void battery(int level, int plugged) {
        // Being sticky, the intent is returned at once to any receiver registered later for
        // ACTION_BATTERY_CHANGED, so a card built afterwards reads this level.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // The capacity property is set to the same level, so readers of BatteryManager agree with
        // the broadcast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }
}
