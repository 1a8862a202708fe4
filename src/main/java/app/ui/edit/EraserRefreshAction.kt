/*
 * Runs on the BrushFragment stored as the reference receiver. It exits early if the fragment has
 * not been shown, if the brush view model is pending, or if less than 300 ms has passed since the
 * shared timestamp. It acts only when the undo/redo manager has a step for the current brush mode
 * and the color adapter exists. After clearing the doodle view, it sets the new mode and refreshes
 * the eraser button and brush parameters for it.
 */
package app.ui.edit

import edit.EditPosition
import app.history.UndoRedoManager
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 在画笔与橡皮擦之间切换的函数引用，切换前清空涂鸦视图的当前状态。
 */
class EraserRefreshAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    sig: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, sig, flags), kotlin.jvm.functions.Function0<Any?> {

    override fun invoke() {
        val fragment = receiver as BrushFragment

        if (!fragment.wasShown || fragment.getBrushViewModel().pending) {
            return
        }

        // 300ms 内的重复点击忽略
        val currentTime = System.currentTimeMillis()
        // Math.abs also rejects a timestamp up to 300 ms in the future. The timestamp is stored
        // only after this check passes, so a rejected tap does not extend the window. Applying a
        // foundation in FaceAdjustEventHandler writes the same TimingState.startTime, which also
        // blocks a toggle for 300 ms.
        if (Math.abs(currentTime - TimingState.startTime) < 300L) {
            return
        }

        TimingState.startTime = currentTime
        val viewModel = fragment.getBrushViewModel()

        // 检查撤销/重做管理器是否有可用步骤，并检查适配器是否存在
        if (UndoRedoManager.instanceProvider.getInstance().hasStep(viewModel.brushSettings.brushMode) && fragment.colorAdapter != null) {

            // 当前为橡皮擦时切换为画笔，否则切换为橡皮擦
            val currentPosition = viewModel.brushSettings.editType
            val nextPosition = if (currentPosition == EditPosition.ERASER) {
                EditPosition.BRUSH
            } else {
                EditPosition.ERASER
            }

            val canvasHolder = fragment.brushLayerHolder
            canvasHolder.doodleView?.let { drawingView ->
                drawingView.touchState.reset()
                drawingView.brushSettings = null
                drawingView.editState.clearDraft()
                drawingView.strokeState.selectedItem = null
                drawingView.brushRenderer.clearCanvas()
            }

            fragment.getBrushViewModel().setBrushMode(nextPosition)
            fragment.updateEraserButton(nextPosition)
            fragment.updateBrushParams(fragment.getBrushViewModel().brushSettings.brushMode)
        }
    }
}
