/*
 * Collects the playback controller's state flow and applies each seekbar emission to the selected
 * effect. An emission is used only when the fragment's UI is ready, the value is not null and an
 * effect node is selected. For user changes, the intensity is clamped, written to the selected
 * sticker layer and the view is refreshed. If the change is also marked for history and differs
 * from the node's stored intensity, an unsaved current item is recorded and an operation is added
 * to the shared command history.
 */
package app.ui.edit

import app.events.model.MessageBuilder
import app.history.CommandHistoryManager
import app.editor4.ImageLayerController
import debug.DebugLogger
import app.model2.StickerItem
import app.makeup.state.SeekbarControlInfo
import app.ui.view.DimensionUtils
import app.collage.BottomItemNodeEffect
import kotlinx.coroutines.flow.FlowCollector

/**
 * EffectOperationUiCoroutine - EffectMenuFragment 效果操作 UI 协程
 * 
 * 功能：监听效果强度调整，更新 UI 并记录历史。
 */
class EffectOperationUiCoroutine(
    val owner: EffectMenuFragment
) {
    /**
     * 执行协程逻辑：监听强度状态流
     */
    suspend fun invokeSuspend() {
        val fragment = owner
        val playbackControllerVM = fragment.playbackController
        
        // collect suspends for as long as the flow keeps emitting, so invokeSuspend does not
        // return while values keep arriving.
        playbackControllerVM.stateFlow.collect(IntensityCollector(fragment))
    }
    
    /**
     * 强度收集器
     */
    class IntensityCollector(
        val owner: EffectMenuFragment
    ) : FlowCollector<Any?> {
        
        /**
         * 接收 SeekbarControlInfo 进行 UI 和功能更新
         */
        override suspend fun emit(value: Any?) {
            val fragment = owner
            // A value that is not a SeekbarControlInfo throws ClassCastException here; a null
            // value passes the cast and is ignored below.
            val info = value as SeekbarControlInfo?
            
            val continuable = fragment.isUiReady()
            if (continuable && info != null) {
                val viewModel = fragment.effectViewModel
                
                val progress = info.intensity
                val addToHistory = info.addToHistory
                val fromUser = info.fromUser
                
                DebugLogger.log(
                    fromUser,
                    "EffectViewModel",
                    MessageBuilder.buildMessage("setIntensity: progress ", progress, " addToHistory ", addToHistory, " fromUser ")
                )
                
                if (viewModel.selectedNode != null) {
                    if (fromUser) {
                        viewModel.notifyChange(3)
                        
                        val layerController = viewModel.layerController
                        // For example, progress 120 becomes 100 and -5 becomes 0. Only the value
                        // sent to the layer is clamped; the history check below compares the raw
                        // progress.
                        val intensity = androidx.core.math.MathUtils.clamp(progress, 0.0f, 100.0f)
                        
                        val imageLayerController = ImageLayerController
                        val item = imageLayerController.selectedLayer
                        // Only a StickerItem layer takes the new intensity, but the view is
                        // refreshed for any layer type.
                        if (item != null && item is StickerItem) {
                            item.intensity = intensity
                        }
                        
                        layerController.refreshView()
                    }
                    
                    if (fromUser && addToHistory) {
                        // This cast throws if the selected node is not a BottomItemNodeEffect.
                        val node = viewModel.selectedNode as BottomItemNodeEffect
                        val actualTag = viewModel.intensityOf(node)
                        // Equal values add no history entry: progress 50 against a stored 50
                        // records nothing.
                        if (actualTag != progress) {
                            val layerState = viewModel.layerState
                            val currentItem = if (layerState != null) {
                                layerState.selectedItem.get()
                            } else {
                                null
                            }
                            // Only an unsaved current item is recorded, so an item that is already
                            // saved is not recorded again.
                            if (currentItem != null && !currentItem.isSaved()) {
                                viewModel.historyRecorder.record(currentItem)
                            }
                            
                            val toolbar = CommandHistoryManager.HOLDER.instance
                            toolbar.addOperation(com.google.android.play.core.integrity.EditStepTypes.v)
                        }
                    }
                }
            }
        }
    }
}
