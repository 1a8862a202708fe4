package crop

import android.graphics.RectF

/**
 * The crop page's process-wide state: the slider values by type (16003 straighten, 16004 vertical
 * and 16005 horizontal perspective, each stored as -1..1), the quarter-turn orientation, what
 * changed since the last apply, the active slider type and the crop rect (as fractions of the photo).
 */
class CropState private constructor() {
    var values: MutableMap<Int, Float> = createDefaultValues()
    var rotation = Rotation.Rotate0
    var rotateChanged = false
    var flipChanged = false
    var currentType = -1
    var cropRect: RectF = defaultCropRect()

    enum class Rotation { Rotate0, Rotate90, Rotate180, Rotate270, Rotate360 }

    fun getValue(type: Int): Float = values[type] ?: 0f

    /** The slider position of [type]: 16003 spans -45..45, the others -100..100. */
    fun getProgress(type: Int): Float = getValue(type) * if (type == 16003) 45f else 100f

    companion object {
        private val instance = CropState()

        @JvmStatic
        fun getInstance(): CropState = instance

        @JvmStatic
        fun createDefaultValues(): MutableMap<Int, Float> = mutableMapOf(16003 to 0f, 16004 to 0f, 16005 to 0f)

        @JvmStatic
        fun defaultCropRect(): RectF = RectF(0f, 0f, 1f, 1f)
    }
}
