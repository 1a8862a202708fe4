package cache

import android.graphics.RectF

/**
 * The preview (start) and expand (end) rects worked out per expand mode. A rect is created empty
 * on first ask and handed out itself, so the caller fills it; empty means "not computed yet".
 */
class RectCache {
    @JvmField val previewRects = HashMap<Int, RectF>()
    @JvmField val expandRects = HashMap<Int, RectF>()

    /** The preview rect of [mode]. */
    fun getStart(mode: Int): RectF = previewRects.getOrPut(mode) { RectF() }

    /** The expand rect of [mode]. */
    fun getEnd(mode: Int): RectF = expandRects.getOrPut(mode) { RectF() }

    fun clear() {
        previewRects.clear()
        expandRects.clear()
    }
}
