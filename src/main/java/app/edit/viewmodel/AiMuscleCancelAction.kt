/*
 * Cancels an AI muscle edit as a coroutine body. It puts a mask back into the renderer, resets the
 * touch view and sets the touch mode to None. It then clears the undo/redo session and posts
 * cancelCompleted so observers can react.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.history.UndoRedoController
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.CoroutineScope
import app.image.ImageUtils

class AiMuscleCancelAction(
    private val viewModel: AIMuscleViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val touchState = viewModel.touchState
        // Put back a copy of the original mask, or an empty one when there is none
        try {
            if (ImageUtils.isValid(touchState.originalBitmap)) {
                // copy(config, true) gives the renderer its own mutable bitmap, so
                // touchState.originalBitmap is not the object passed to updateMask.
                val bitmap = touchState.originalBitmap!!.copy(touchState.originalBitmap!!.config!!, true)
                touchState.maskRenderer?.updateMask(bitmap, true)
            } else {
                val renderer = touchState.maskRenderer
                if (renderer != null) {
                    // eraseColor(0) makes the single pixel fully transparent, which gives an empty
                    // mask.
                    val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(0)
                    renderer.updateMask(bitmap, true)
                }
            }
        } catch (_: Throwable) {
        }
        // This runs even when restoring the mask threw, because the catch above swallows every
        // Throwable.
        GLTouchManager.getInstance().touchController.currentView?.reset()
        GLTouchManager.getInstance().dispatchOperation(touchmode.TouchMode.None)
        UndoRedoController.HOLDER.getInstance5().clear()
        viewModel.cancelCompleted.postValue(true)
    }
}
