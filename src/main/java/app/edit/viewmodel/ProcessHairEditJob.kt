/*
 * Runs one hair edit on the IO dispatcher. The style id "none" means removing the hair step: if
 * the current step is a BeautyLayer, it is undone, the steps above it are dropped, hair state is
 * refreshed and a reset event is posted, and loading is cleared in every case. Any other id builds
 * HairEditParams from the id, the edit source and the strength. When those are valid, the view
 * model's hair processor gets the current editor item, its bitmap, the params and the save flag
 * before its client is called.
 */
package app.edit.viewmodel

import app.data2.BeautyLayer
import app.editor2.EditorManager
import app.events.model.ResetEvent
import logging.Logger2
import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.HairEditParams
import com.google.android.play.core.integrity.EditStepTypes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessHairEditJob(
    private val styleId: String,
    private val viewModel: HairViewModel,
    private val strength: Float,
    private val saveResult: Boolean
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            if ("none" == styleId) {
                val current = viewModel.operationHistory.getCurrentStep()
                if (current is BeautyLayer) {
                    viewModel.operationHistory.history.undo(false)

                    // Drop every step above the current position
                    val stack = viewModel.operationHistory.history
                    val steps = stack.steps
                    // Walks downward so each removal leaves the indices still to be removed
                    // unchanged; with 5 steps and index 2, steps 4 and then 3 are removed, leaving
                    // 3.
                    for (i in steps.size - 1 downTo stack.index + 1) {
                        steps.removeAt(i)
                    }
                    viewModel.refreshHairState()
                    EventBus.getInstance().post(ResetEvent(EditStepTypes.j))
                }
                // Loading is cleared even when the current step is not a BeautyLayer and nothing
                // was undone.
                viewModel.view?.setLoading(false)
            } else {
                Logger2.logArgs("processHairEdit", viewModel.currentFaceIndex)

                val hairEditParams = HairEditParams(
                    styleId, viewModel.getEditSource(), strength
                )
                // Invalid params skip the request and leave loading as it was.
                if (hairEditParams.isParamValid()) {
                    val processor = viewModel.hairProcessor
                    try {
                        val context = AppApplication.mContext
                        val editorManager = EditorManager.getInstance(context)
                        val item = editorManager.containerItem.currentItem
                        // With no current item nothing is sent and loading stays on.
                        if (item != null) {
                            processor.sourceItem = item
                            val bitmap = processor.loadBitmap()
                            processor.params = hairEditParams
                            processor.saveResult = saveResult
                            processor.client.processHairEdit(hairEditParams, bitmap)
                        }
                    } catch (e: Throwable) {
                        // Any failure clears loading and is printed; cancellation is passed on.
                        viewModel.view?.setLoading(false)
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                    }
                }
            }
        }

    }
}
