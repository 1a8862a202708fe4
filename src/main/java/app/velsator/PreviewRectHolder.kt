/*
 * Wraps a single mutable RectF, initially empty, which callers fill in place.
 */
package app.velsator

import android.graphics.RectF

class PreviewRectHolder {
    val rect = RectF()
}
