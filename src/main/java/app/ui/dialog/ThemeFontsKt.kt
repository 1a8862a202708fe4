/*
 * Reads a font resource id from a theme attribute of the dialog's window context and loads it. It
 * returns null when the attribute holds no resource or loading throws.
 */
package app.ui.dialog

import android.graphics.Typeface
import app.save.loadFont
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.resolveThemeTypeface(attrRes: Int?): Typeface? {
    val ctx = windowContext
    val ta = ctx.theme.obtainStyledAttributes(intArrayOf(attrRes!!))
    return try {
        val resId = ta.getResourceId(0, 0)
        if (resId == 0) {
            return null
        }
        try {
            resId.loadFont(ctx)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    } finally {
        // Runs on the early null return as well, so the TypedArray is recycled on every path.
        ta.recycle()
    }
}
