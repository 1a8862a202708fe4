package selective

import android.graphics.RectF

class ScopeItem : SelectiveStyle() {
    var scale = 0f
    var active = false
    var scaleX = 1f
    var scaleY = 1f
    val bounds = RectF()
    /**
     * Starts at -1, which is never a valid array position.
     */
    @JvmField var index = -1
    val startRect = RectF()
    val endRect = RectF()

    /** Crop settings for MaskCropWidget.onTouch: mode in index, preview in startRect, crop in endRect. */
    var cropMode: Int
        get() = index
        set(value) { index = value }
    val previewRect: RectF get() = startRect
    val defaultCropRect: RectF get() = endRect
    /** The crop ratio's sides are swapped (after a quarter turn). */
    var sideSwapped = false
}
