package theme

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatDelegate
import app.font.LauncherUtils

/**
 * The app's light or dark theme, which follows AppCompat's default night mode; the theme page's
 * choice ("pref_theme") sets that mode.
 */
class ThemeHelper {
    companion object darkModeChecker {
        @JvmOverloads
        fun isDarkMode(mode: Int = AppCompatDelegate.MODE_NIGHT_YES): Boolean =
            AppCompatDelegate.getDefaultNightMode() == mode

        fun isDarkTheme(mode: Int): Boolean = isDarkMode(mode)

        fun applyTheme(activity: Activity) {
            updateTheme(activity)
            activity.setTheme(if (isDarkMode()) androidx.appcompat.R.style.Theme_AppCompat
                else androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar)
        }

        /** Sets the night mode from the stored theme. */
        fun updateTheme(context: Context) {
            val mode = if (LauncherUtils.isDarkTheme(context)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            if (AppCompatDelegate.getDefaultNightMode() != mode) {
                AppCompatDelegate.setDefaultNightMode(mode)
            }
        }

        /** The context wrapped in the app's current theme. */
        fun getThemedContext(context: Context, mode: Int): Context =
            ContextThemeWrapper(context, if (isDarkMode()) androidx.appcompat.R.style.Theme_AppCompat
                else androidx.appcompat.R.style.Theme_AppCompat_Light)
    }
}
