/*
 * Holds the state for manual body adjusting: the step manager, the body history, tool-use tracking
 * and LiveData for textures, menu results and capture state. runCaptureFlow clears the current
 * step and selection, then does one of two things. If the history is done, it places the layer
 * from recorded history and continues through DelayedCaptureStart. Otherwise it queues a result
 * task. saveAdjustState stores the controller's property before running the texture capture job.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import app.analytics2.EditingEventHandler
import app.body.BodyManualAdjustController
import app.collections.ResultTask
import app.data2.EditStep
import app.data2.PointTransformStep
import app.edit2.DispatcherHolder
import app.editor.EventLogger
import app.editor.PlacementHelper
import app.editor4.StepManager
import app.editor4.StepResetAction
import app.events.EventBus
import app.events.model.ScaleEvent
import app.executor.DeferredTaskQueue
import app.gl2.GlTextureInfo
import app.history.BodyHistoricalManager
import app.image.ImageUtils
import app.menu.MenuItem2
import app.result.ListResult
import app.ui.edit.BodyManualAdjustFragment
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers

class CaptureViewModel : BaseEditViewModel2() {
    var manualAdjustFragment: BodyManualAdjustFragment? = null
    val stepManager = StepManager()
    val historyManager = BodyHistoricalManager.instanceProvider.getInstance()
    val eventHandler = EditingEventHandler("Use_Body_Manual")
    /** The tools used (recorded by the adjust handler, flushed on ✓). */
    val featureTracker: EditingEventHandler get() = eventHandler
    /** The manual tools on the current layer; made at the first use, once the photo's layer is there. */
    val adjustController by lazy { BodyManualAdjustController() }
    val repository = DispatcherHolder.getInstance(Dispatchers.IO)
    val textureLiveData = MutableLiveData<GlTextureInfo>()
    val menuResultLiveData = MutableLiveData<ListResult<MenuItem2>>()
    val captureState = MutableLiveData<CaptureUIState>()
    val renderListener = CaptureStateListener(this)

    class OperationStepResult(
        val operationStep: EditStep, val enabled: Boolean
    )

    /**
     * The step manager is reset and its preview bitmap recycled before anything is placed, and -1
     * leaves no step selected.
     */
    fun runCaptureFlow() {
        stepManager.dispatch.invoke(StepResetAction())
        ImageUtils.recycleBitmap(stepManager.previewBitmap)
        stepManager.selectedIndex = -1
        val context = AppApplication.mContext
        val containerItem = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        containerItem.setSelection(null)
        if (BodyHistoricalManager.instanceProvider.getInstance().isDone()) {
            val operationStep = historyManager.peekOperationStep()
            val firstOperationStep = historyManager.getFirstOperationStep()
            // Null when the history map has no entry for currentType. It is passed on unchanged to
            // placement and to DelayedCaptureStart.
            val itemState =
                historyManager.graphicsHistories[historyManager.currentType]?.getItemState()
            // Only a first step that is a point transform restores its scale, posted as a
            // ScaleEvent before the layer is placed.
            if (firstOperationStep is PointTransformStep) {
                val scaleEvent = ScaleEvent(firstOperationStep.scale, false, true)
                EventBus.getInstance().post(scaleEvent)
            }
            PlacementHelper.placeLayerBetween(
                PlacementHelper.getInstance(),
                operationStep,
                itemState,
                firstOperationStep,
                DelayedCaptureStart(itemState, this)
            )
        } else {
            // When the history is not done, nothing is placed. The work goes to the deferred task
            // queue instead, which runs it now or later.
            DeferredTaskQueue.getInstance().runOrQueue(ResultTask(this, 2))
            EventLogger.notifyState(true, EventBus.getInstance())
        }
    }

    /**
     * A finished change becomes a body step: its operation step (ratio, size and tool) and the
     * captured result of the current type's history.
     */
    suspend fun saveAdjustState() {
        // Must come before the capture job so the job sees the current property. Reading
        // adjustController here also creates it if no tool has been used yet.
        stepManager.pointStep = adjustController.property
        BodyTextureCaptureJob(this).run()
    }

    data class CaptureUIState(val capturing: Boolean)
}
