/*
 * Queries the phone table on a background thread for starred rows sorted by display name. Each row
 * becomes a FavoriteContact holding the name, the number and the decoded thumbnail, and the list
 * goes to the listener on the main thread in onPostExecute. Each phone row is one number, so a
 * contact with two numbers can yield two entries unless FavoriteContact's equality treats them as
 * the same. A cancelled task skips onPostExecute and closes its cursor in onCancelled.
 */
package widget.favorites;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Load favorites contacts
 */

public class LoadFavoriteContactsTask extends AsyncTask<Void, Void, List<FavoriteContact>> {
    private Cursor cursor;
    private ArrayList<FavoriteContact> results = new ArrayList<>();
    private Context context;
    private ContactsListener listener;

    LoadFavoriteContactsTask(Context context, ContactsListener listener) {
        this.context = context;
        this.listener = listener;
        results.clear();
    }

    @Override
    protected List<FavoriteContact> doInBackground(Void... voids) {
        Log.d("LoadFavoriteContactTask", "doInBackground");
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};

        // The cursor is kept in a field so that onCancelled can close it if the task is cancelled
        // after the query.
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.STARRED + "='1'", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        results.clear();
        if (cursor != null) {
            Log.d("LoadFavoriteContactTask", "count = " + cursor.getCount());
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                Bitmap photoBitmap = null;
                try {
                    // A missing URI or a failed decode leaves the bitmap null, which makes the
                    // adapter show initials instead of a photo.
                    if (photo != null) {
                        photoBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photo));
                    } else {
                        Log.d("LoadFavoriteContactTask", "No Image URI");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FavoriteContact item = new FavoriteContact();
                item.setName(displayName);
                item.setPhoto(photoBitmap);
                item.setPhone(phone);
                if (!results.contains(item))
                    results.add(item);
            }
        } else {
            Log.d("LoadFavoriteContactTask", "Close Cursor");
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void onPostExecute(List<FavoriteContact> favoriteContacts) {
        super.onPostExecute(favoriteContacts);
        listener.onContactsLoaded(favoriteContacts);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The cursor is still null if cancellation came before the query ran.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // results is cleared here, in the constructor and again before the query, so a list left
        // from an earlier run is never returned.
        results.clear();
    }

    public interface ContactsListener {
        void onContactsLoaded(List<FavoriteContact> list);
    }
}
