package app.font;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's helpers and settings, kept in one preferences file.
 */
public class LauncherUtils {
    private final SharedPreferences prefs;

    private LauncherUtils(Context context) {
        prefs = getSharedPreferences(context);
    }

    public static LauncherUtils getInstance(Context context) {
        return new LauncherUtils(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public String getGridSize(String defaultValue) {
        return prefs.getString("pref_grid_size", defaultValue);
    }
}
