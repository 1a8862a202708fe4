/*
 * Takes the tint bitmap of the current edit item and, if it is valid, applies it as the edit
 * result. It then always ends touch editing, clears the undo session and asks the view model to
 * show its dialog.
 */
package app.edit.viewmodel

import touchmode.DrawMode
import app.history.UndoRedoController
import app.image.ImageUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class ApplyMuscleCoroutine(private val viewModel: AIMuscleViewModel) {
    fun onApply() {
        try {
            viewModel.touchState.editController?.also {
                it.getCurrentItem()?.also { oldResult ->
                    val original = oldResult.tint
                    if (original != null && ImageUtils.isValid(original.bitmap)) {
                        // The copy is made before the original is recycled on the next line, so
                        // only this mutable copy is passed on.
                        val copy = original.bitmap.copy(original.bitmap.config!!, true)
                        ImageUtils.recycleBitmap(original.bitmap)
                        viewModel.touchState.editController?.applyBitmapResult(copy, true)
                    }
                }
            }
        } catch (e: Throwable) {
            // ignored
        }
        // Runs even when the apply step failed, because any Throwable above is swallowed.
        GLTouchManager.getInstance().doodleCallback.maskTouch?.onRelease()
        GLTouchManager.getInstance().setMode(DrawMode.None)
        UndoRedoController.HOLDER.getInstance().clearSession()
        viewModel.showDialog.postValue(true)
    }

}
