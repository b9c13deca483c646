package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Stand-in for the status-bar helper library (not served here): a transparent or white bar, with
 * dark or light icons, through the window's own flags.
 */
object StatusBarUtil {
    fun setStatusBar(activity: Activity, isDarkMode: Boolean, isTransparent: Boolean) {
        activity.window.statusBarColor = if (isTransparent) Color.TRANSPARENT else Color.WHITE
        setLight(activity, isDarkMode)
    }

    /** Dark icons on a light bar when [isDarkMode]. */
    fun setLight(activity: Activity, isDarkMode: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (isDarkMode) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
