/*
 * Runs when the undo/redo controller completes. With an active edit session, a MakeupDoodleTool on
 * the global GL touch callback redraws the session record. With no active session, the face
 * detector receives true.
 */
package app.edit.viewmodel

import app.history.UndoRedoController
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.MakeupDoodleTool

internal class GlTouchReadyCallback(
    private val owner: DoodleEditViewModel
) : UndoRedoController.Listener {
    override fun onComplete() {
        val viewModel = owner
        val controller = viewModel.retouchSettings
        val session = controller.editSession
        if (session != null && session.isActive) {
            val record = controller.sessionState
            val gLTouchManager = GLTouchManager.getInstance()
            val gLTouchCallback = gLTouchManager.doodleCallback
            val tool = gLTouchCallback.shape
            if (tool is MakeupDoodleTool) {
                tool.drawFromRecord(record, true)
                return
            }
            // With an active session the face detector is not notified, even when the tool is of
            // another type.
            return
        }
        val faceDetector = viewModel.faceDetector
        if (faceDetector != null) {
            faceDetector.accept(true)
        }
    }
}
