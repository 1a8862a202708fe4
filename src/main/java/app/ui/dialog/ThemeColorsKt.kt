package app.ui.dialog

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Resolves color from theme attribute, optional [fallback] used when attribute is missing or 0.
 */
fun MaterialDialog.resolveThemeColor(attrRes: Int?, fallback: (() -> Int)? = null): Int {
    val ctx = windowContext
    // attrRes must be non-null; a null throws NullPointerException before anything is read.
    val ta = ctx.theme.obtainStyledAttributes(intArrayOf(attrRes!!))

    return try {
        val color = ta.getColor(0, 0)
        if (color == 0) {
            // A resolved 0 counts as missing, so a color that is exactly 0 also goes to the
            // fallback; without one, 0 is returned.
            fallback?.invoke() ?: color
        } else {
            color
        }
    } finally {
        ta.recycle()
    }
}
