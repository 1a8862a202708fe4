package app.ui.view

import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import java.util.Locale

/** Sets the view's visibility to GONE. */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Sets the view visibility to INVISIBLE (keeps layout space).
 *
 * Preserves layout space so the view occupies its measured area.
 *
 * @see [android.view.View.INVISIBLE]
 */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Returns true when the view visibility is GONE (not present in layout).
 *
 * @return true if `view.visibility == View.GONE`
 */
fun View.isGone(): Boolean {
    return visibility == View.GONE
}

/**
 * Checks whether the view is currently `VISIBLE`.
 *
 * @see [makeInvisible]
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * Applies a rounded outline to the view using an outline provider and clip.
 *
 * The receiver is the view whose outline to modify.
 * @param radius corner radius of the outline
 */
fun View.setRoundedOutline(radius: Number) {
    // The outline is rebuilt from the current width and height on each call, so it follows size
    // changes. The radius is read on each call too.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height,
                radius.toFloat()
            )
        }
    }
    // Without this, the outline only shapes the shadow and the content is not clipped to the
    // rounded corners.
    clipToOutline = true
}

/**
 * Capitalizes the first character of the TextView's text using the view's text locale and
 * lowercases the rest using the default locale.
 */
fun TextView.capitalizeFirstLetter() {
    // toString drops any spans, so styled text comes back as plain text.
    var text = this.text.toString()
    // Empty text returns here without writing the text back.
    if (TextUtils.isEmpty(text)) return
    try {
        // The first character uses the view's text locale and the rest uses the default locale.
        // These can differ for locale-sensitive letters.
        val first = text.substring(0, 1).uppercase(textLocale)
        val rest = text.substring(1, text.length).lowercase(Locale.getDefault())
        text = first + rest
    } catch (e: Exception) {
        e.printStackTrace()
    }
    this.text = text
}

/**
 * Makes the receiver visible.
 */
fun View.show() {
    visibility = View.VISIBLE
}
