/*
 * Routes undo and redo for an editing screen to a HistoryController while one is set and active,
 * and otherwise to its own graphics history. In controller mode each move asks the controller to
 * step, has the callback reset its history and clears the controller's mask. In the fallback mode
 * the step returned by graphicsHistory is applied to the editor through applyGraphicsStep.
 * isActive and isDone follow the same split, checking redo and undo. A single shared instance
 * comes from InstanceProvider.
 */
package app.history

import androidx.lifecycle.ViewModel
import app.actions.ActionHandler
import app.actions.HistoryResettable
import app.data2.ItemState
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import db.GraphicsStepHistory
import app.history.graphics.HistoryController

class ProxyHistoryManager : ActionHandler {

    companion object {
        @Volatile
        @JvmField var instance: ProxyHistoryManager? = null
        val instanceProvider = InstanceProvider()

        /**
         * Renders a step's container while keeping the scale and pivot of ContainerHelper's
         * current container. A step without a container item is skipped.
         */
        fun applyGraphicsStep(manager: ProxyHistoryManager, state: ItemState) {
            val targetState = state.containerItem ?: return

            targetState.scale = ContainerHelper.getContainerItem2().scale
            targetState.pivotX = ContainerHelper.getContainerItem2().pivotX
            targetState.pivotY = ContainerHelper.getContainerItem2().pivotY
            val context = AppApplication.appContext
            CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
                .renderItem(AppApplication.appContext, state.containerItem, null)
        }
    }

    var controller: HistoryController? = null

    /**
     * Must be null or implement HistoryResettable: start and stop cast it with as, which throws
     * ClassCastException for any other ViewModel.
     */
    var callback: ViewModel? = null

    /**
     * Used only while no controller is active.
     */
    val graphicsHistory: GraphicsStepHistory = GraphicsStepHistory()

    override fun start() {
        val ctrl = controller
        // An active controller takes the move instead of graphicsHistory, and the callback then
        // resets its history.
        if (ctrl != null && ctrl.active) {
            ctrl.redo()
            (callback as HistoryResettable?)?.resetHistory()
            // The controller mask is dropped after each controller step (resetHistory has read it).
            controller?.mask = null
            return
        }
        graphicsHistory.redo()?.let {
            applyGraphicsStep(this, it)
        }
    }

    override fun isActive(): Boolean {
        val ctrl = controller
        if (ctrl != null && ctrl.active) {
            return ctrl.canRedo()
        }
        return graphicsHistory.canRedo()
    }

    override fun stop() {
        val ctrl = controller
        if (ctrl != null && ctrl.active) {
            ctrl.undo()
            (callback as HistoryResettable?)?.resetHistory()
            controller?.mask = null
            return
        }
        // Undo here is always called with false, and a null result applies nothing.
        graphicsHistory.undo(false)?.let {
            applyGraphicsStep(this, it)
        }
    }

    override fun isDone(): Boolean {
        val ctrl = controller
        if (ctrl != null && ctrl.active) {
            return ctrl.canUndo()
        }
        return graphicsHistory.canUndo()
    }

    /**
     * Resets the controller but leaves it active, so it still takes later moves.
     */
    fun endSession() {
        controller?.reset()
    }

    /**
     * With the controller inactive, all four ActionHandler calls fall back to graphicsHistory.
     */
    fun resetSession() {
        endSession()
        controller?.active = false
    }

    class InstanceProvider {
        fun getInstance(): ProxyHistoryManager = instance ?: synchronized(this) {
            instance ?: ProxyHistoryManager().also { instance = it }
        }

    }
}
