package theme

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.ContextThemeWrapper

/**
 * Light or dark look of a page; mode names the asking page (4 = App Library). Every page follows
 * the system's night mode.
 */
class ThemeHelper {
    companion object DarkModeChecker {
        fun isDarkTheme(mode: Int): Boolean =
                Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        fun isDarkMode(mode: Int): Boolean = isDarkTheme(mode)

        fun getThemedContext(context: Context, mode: Int): Context = ContextThemeWrapper(context,
                if (isDarkTheme(mode)) android.R.style.Theme_Material_NoActionBar else android.R.style.Theme_Material_Light_NoActionBar)

        fun wrapContext(context: Context, mode: Int): Context = getThemedContext(context, mode)
    }
}
