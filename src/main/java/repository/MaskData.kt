package repository

import android.graphics.Matrix

/** The cutout mask as placed on the preview: the mask layer and the rotate/translate matrix it is drawn with. */
class MaskData(private val mask: Mask?, val rtMatrix: Matrix?) {
    fun getMask(): Mask? = mask

    /** The mask layer's placement. */
    class Mask(private val transformMatrix: Matrix?) {
        fun getTransformMatrix(): Matrix? = transformMatrix
    }
}
