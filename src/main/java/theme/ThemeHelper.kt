/*
 * Keeps the night mode in a companion-object field that starts as not-night until updateTheme
 * reads the stored theme. Every query compares that field with night mode, so activities and
 * wrapped contexts follow whatever updateTheme last stored. applyTheme refreshes the field first.
 * It must run before the activity inflates its views for the chosen theme to take effect.
 */
package theme

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatDelegate
import app.font.LauncherUtils

/**
 * The app's light or dark theme, as a night mode (AppCompatDelegate's constants) that the theme
 * page's choice ("pref_theme") sets.
 */
class ThemeHelper {
    companion object darkModeChecker {
        private var nightMode = AppCompatDelegate.MODE_NIGHT_NO

        @JvmOverloads
        fun isDarkMode(mode: Int = AppCompatDelegate.MODE_NIGHT_YES): Boolean = nightMode == mode

        fun applyTheme(activity: Activity) {
            updateTheme(activity)
            activity.setTheme(if (isDarkMode()) androidx.appcompat.R.style.Theme_AppCompat
                else androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar)
        }

        /** Sets the night mode from the stored theme. */
        fun updateTheme(context: Context) {
            nightMode = if (LauncherUtils.isDarkTheme(context)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }

        /** Whether the page (4 = App Library) shows dark: every page follows the app's night mode. */
        fun isDarkTheme(page: Int): Boolean = isDarkMode()

        /** The context wrapped in the app's current theme. */
        fun getThemedContext(context: Context, mode: Int): Context =
            ContextThemeWrapper(context, if (isDarkMode()) androidx.appcompat.R.style.Theme_AppCompat
                else androidx.appcompat.R.style.Theme_AppCompat_Light)

        fun wrapContext(context: Context, mode: Int): Context = getThemedContext(context, mode)
    }
}
