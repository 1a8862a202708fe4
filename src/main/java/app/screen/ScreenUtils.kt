package app.screen

import android.content.Context

/**
 * Screen measures read from the system resources.
 */
object ScreenUtils {

    /** The system status bar height in pixels, or 0 when the system defines none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The edge padding of a horizontal menu list in pixels (12 dp), or 0 without a context. */
    @JvmStatic
    fun getItemPadding(context: Context?): Int =
        context?.resources?.getDimensionPixelSize(midaza.bodyeditor.faceapp.R.dimen.dp_12) ?: 0
}
