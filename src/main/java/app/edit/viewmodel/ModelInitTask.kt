/*
 * Commits an auto-adjust result and reopens the editor with its scene. It runs the controller's
 * undo callback, posts a render event and marks face detection dirty. It replaces the current
 * entries of the first graphics and operation histories and clears the undo/redo session. Finally
 * it sizes the scene to the container canvas and opens it with a DialogActionListener.
 */
package app.edit.viewmodel

import com.alnolix.midaza.AppApplication

class ModelInitTask(
    private val viewModel: BodyAutoAdjustViewModel,
    private val renderer: app.model2.Scene,
    private val listState: app.data2.EditStep,
) : () -> Unit {

    override fun invoke() {
        val titleRes = com.google.android.play.core.integrity.EditStepTypes.h
        val stateHandler = viewModel.controller
        stateHandler.undoCallback.invoke(app.editor4.DisableFlagM(stateHandler))
        app.editor.EventLogger.post(true, app.events.EventBus.getInstance())
        app.facedetect.FaceDetectProcessorWrapper.getInstance().markDirty()
        // When index 0 holds no history, the safe call skips the replace without error.
        viewModel.modelManager.graphicsHistories[0]?.replaceCurrent(app.data2.ItemState(titleRes, 6, renderer))
        viewModel.modelManager.operationHistories[0]?.replaceCurrent(listState)
        app.history.UndoRedoController.HOLDER.getInstance5().clearSession()
        val onInitActionListener = DialogActionListener(viewModel)
        val containerItem = app.editor2.EditorManager.getInstance(AppApplication.mContext).getContainerItem()
        // The size is set before open, so the scene already has the container's width, height and
        // ratio when the editor receives it.
        renderer.setCanvasSize(
            containerItem.canvasWidth,
            containerItem.canvasHeight,
            containerItem.canvasRatio
        )
        app.editor2.EditorManager.getInstance(AppApplication.mContext).open(AppApplication.mContext, renderer, onInitActionListener)
    }
}
