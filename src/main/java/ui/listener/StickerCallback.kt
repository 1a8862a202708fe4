/*
 * Sticker event callbacks. One maps a SelectiveItemKey, and the rest report placement (center,
 * rotation, flips), time ranges, and adds, removals or clearing. Most are keyed by a String and a
 * Long index.
 */
package ui.listener

import android.graphics.PointF
import selective.SelectiveItemKey

interface StickerCallback {
    fun convert(t: SelectiveItemKey): SelectiveItemKey
    fun onDraw(
        t: String,
        index: Long,
        center: PointF,
        rotate: Float,
        isFlipHorizontally: Boolean,
        isFlipVertically: Boolean
    )

    fun onRange(item: Int, t: String, startMs: Long, endMs: Long)
    fun onAdd(index: Long, t: String)
    fun onClear()
    fun onRemove(t: String)
    fun onUpdateTime(type: Int, index: Long)
}
