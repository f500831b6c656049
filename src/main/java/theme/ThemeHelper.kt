package theme

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatDelegate

/**
 * The app's light or dark theme, which follows AppCompat's default night mode.
 */
class ThemeHelper {
    companion object darkModeChecker {
        @JvmOverloads
        fun isDarkMode(mode: Int = AppCompatDelegate.MODE_NIGHT_YES): Boolean =
            AppCompatDelegate.getDefaultNightMode() == mode

        fun applyTheme(activity: Activity) {
            activity.setTheme(if (isDarkMode()) androidx.appcompat.R.style.Theme_AppCompat
                else androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar)
        }

        /** The context wrapped in the app's current theme. */
        fun getThemedContext(context: Context, mode: Int): Context =
            ContextThemeWrapper(context, if (isDarkMode()) androidx.appcompat.R.style.Theme_AppCompat
                else androidx.appcompat.R.style.Theme_AppCompat_Light)
    }
}
