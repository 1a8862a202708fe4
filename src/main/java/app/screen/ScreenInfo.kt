package app.screen

import android.graphics.RectF
import app.edit2.FaceEngine

/** Screen-side geometry of the editor preview. */
class ScreenInfo private constructor() {
    /** The preview's bounds in view pixels: the whole preview view. */
    val previewBounds: RectF
        get() = FaceEngine.getInstance().previewSize.let { RectF(0f, 0f, it.width.toFloat(), it.height.toFloat()) }

    companion object {
        private val instance = ScreenInfo()

        @JvmStatic
        fun getInstance(): ScreenInfo = instance
    }
}
