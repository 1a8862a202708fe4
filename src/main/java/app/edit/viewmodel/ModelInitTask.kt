package app.edit.viewmodel

import app.format.EditItem
import com.alnolix.midaza.AppApplication

class ModelInitTask(
    private val viewModel: AIEditCartoonFragment,
    private val renderer: app.model2.ContainerItem,
    private val listState: app.data2.EditStep,
) : () -> Unit {

    /**
     * State, face detection and history are cleared before the first item and step are replaced.
     * The renderer is sized to the canvas before the container loads it.
     */
    override fun invoke() {
        val titleRes = com.google.android.play.core.integrity.i_2.h
        val stateHandler = viewModel.stateHandler
        stateHandler.dispatch(app.editor4.ResetStateAction())
        stateHandler.refresh()
        app.facedetect.DetectManager.getInstance().clear()
        viewModel.stepList.replaceItem(0, app.data2.EditItem(titleRes, 6, renderer))
        viewModel.stepList.replaceStep(0, listState)
        app.editor.HistoryManager.clearAll()
        val onInitActionListener = DialogActionListener(viewModel)
        val containerItem = app.editor2.EditorManager.getInstance(AppApplication.mContext).getContainerItem()
        renderer.setCanvasSize(
            containerItem.canvasWidth,
            containerItem.canvasHeight,
            containerItem.canvasRatio
        )
        app.editor2.EditorManager.getInstance(AppApplication.mContext).loadContainer(AppApplication.mContext, renderer, onInitActionListener)
    }
}
