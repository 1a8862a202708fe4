package app.edit.viewmodel

import app.detect.FaceAdjustProperty
import app.detect.StrengthValue
import app.editor4.StrengthController

/**
 * Face adjust states of the current layer, as a preset writes them: primaryState is the face adjust
 * type and secondaryState the sub type (1 = untouched), and the renderer's parameters hold the strengths.
 */
class FaceParamsHolder(private val controller: StrengthController) {

    var primaryState: Int
        get() = controller.getCurrentItem()?.motion?.faceAdjustType ?: 1
        set(value) {
            controller.getCurrentItem()?.motion?.faceAdjustType = value
        }

    var secondaryState: Int
        get() = controller.getCurrentItem()?.motion?.faceAdjustSubType ?: 1
        set(value) {
            controller.getCurrentItem()?.motion?.faceAdjustSubType = value
        }

    /** Null while there is no layer. */
    fun getRenderer(): Renderer? = controller.getCurrentItem()?.motion?.let { Renderer(it) }

    class Renderer(motion: FaceAdjustProperty) {
        val adjustParams: AdjustParams? = AdjustParams(motion)
    }

    class AdjustParams(private val motion: FaceAdjustProperty) {
        var primaryState: Int
            get() = motion.faceAdjustType
            set(value) {
                motion.faceAdjustType = value
            }
        var secondaryState: Int
            get() = motion.faceAdjustSubType
            set(value) {
                motion.faceAdjustSubType = value
            }
        var strengths: Array<StrengthValue>
            get() = motion.strengths
            set(value) {
                motion.strengths = value
            }
    }
}
