/*
 * Applies muscle results to the first layer's tint bitmap and posts the editor refresh event.
 * drawFrame can also pass the bitmap to the consumer. applyMuscleResult queues a caption task
 * through undoCallback when the message is not empty.
 */
package app.editor4

import android.graphics.Bitmap
import app.editor.EventLogger
import app.events.EventBus
import app.image.ImageUtils
import doodle.BrushMode
import logging.Logger2
import muscle.MuscleResultConsumer

class MuscleResultController : BaseEditController() {
    var resultConsumer: MuscleResultConsumer? = null

    /**
     * The fourth argument gates the consumer. A null tint drops the bitmap, yet the event and the
     * consumer still fire.
     */
    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, ignore: Boolean, alpha: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            getCurrentItem()?.let {
                it.tint?.bitmap = bitmap
            }
            EventLogger.post(true, EventBus.getInstance())
            if (alpha) resultConsumer?.accept(bitmap)
        }
    }

    fun applyBitmapResult(bitmap: Bitmap?, refresh: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            getCurrentItem()?.let {
                it.tint?.bitmap = bitmap
            }
        }
        EventLogger.post(true, EventBus.getInstance())
    }

    fun applyMuscleResult(msg: String?) {
        // A null or empty message returns before logging, queueing or posting.
        if (msg.isNullOrEmpty()) return
        Logger2.log("AIMuscleController", "updateMuscleResult: $msg")
        val supplier = SetCaptionAction(this, msg)
        undoCallback.invoke(supplier)
        EventLogger.post(true, EventBus.getInstance())
    }
}
