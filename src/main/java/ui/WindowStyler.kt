/*
 * Reads the current night mode and paints both system bars black or white to match. On Android O
 * and later, light mode also ORs in the light status-bar and navigation-bar flags, keeping the
 * other flags, so the bar icons draw dark on white.
 */
package ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import theme.ThemeHelper

/**
 * Gives a screen the launcher's window look: light or dark status and navigation bars that
 * follow the theme.
 */
class WindowStyler {
    companion object {
        fun apply(activity: Activity) {
            val window = activity.window
            val dark = ThemeHelper.darkModeChecker.isDarkMode()
            window.statusBarColor = if (dark) Color.BLACK else Color.WHITE
            window.navigationBarColor = if (dark) Color.BLACK else Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !dark) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }
}
