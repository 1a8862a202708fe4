package app.editor4

import app.detect.StrengthValue
import app.editor.EventLogger
import app.events.EventBus

class StrengthController : BaseEditController() {

    /** First-level face adjust panel of the current layer (1 = none, 2 to 9 the categories). */
    val faceType: Int get() = getCurrentItem()?.motion?.faceAdjustType ?: 1

    /** Second-level item of the current layer's face adjust; IndexUtils maps it to its strength slot. */
    val region: Int get() = getCurrentItem()?.motion?.faceAdjustSubType ?: 1

    fun setStrength(strength: Array<StrengthValue>, isSave: Boolean) {
        if (isSave) {
            // Only saving calls touch motion. Type 1 becomes 3 and subtype 1 becomes 2.
            getCurrentItem()?.motion?.let { motion ->
                if (motion.faceAdjustType == 1) {
                    motion.faceAdjustType = 3
                }
                if (motion.faceAdjustSubType == 1) {
                    motion.faceAdjustSubType = 2
                }
                val originalStrengths = motion.strengths
                // An array of a different length is ignored, and the event is still posted.
                if (strength.size == originalStrengths.size) {
                    motion.strengths = strength.copyOf()
                }
            }
            EventLogger.post(true, EventBus.getInstance())
        }
    }
}
