package app.expand

import android.graphics.RectF
import app.edit.PreviewMatrixProperty
import app.model2.TextureLayer
import kotlin.math.roundToInt

/** The edited image's size and preview rect as they were when the expand page opened. */
class ExpandRatioHelper(layer: TextureLayer) {
    val width: Int = layer.width
    val height: Int = layer.height
    val originalPreviewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

    companion object {
        fun currentProperty(): PreviewMatrixProperty = ExpandManager.currentProperty()

        /** An edge fraction rounded to 4 decimals, e.g. 0.25000003 gives 0.25. */
        fun normalize(value: Float): Float = (value * 10000f).roundToInt() / 10000f
    }
}
