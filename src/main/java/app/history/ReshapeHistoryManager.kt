/*
 * Keeps an undo/redo history of reshape point-array steps and replays the step it reaches through
 * a ReshapeController. start and stop move the cursor of stepCache, pass the step to applyStep,
 * and then report the direction to callback: false after start, true after stop. applyStep resets
 * the controller's beauty intensity, wraps the step in an action for the controller's undoCallback
 * and requests a render. One shared instance comes from INSTANCE_HOLDER, and clearSteps empties
 * the history.
 */
package app.history

import app.editor.EventLogger

import android.util.Log

import app.events.EventBus

import app.actions.ActionHandler

import db.OperationStepHistory

import app.edit.viewmodel.RalriZaAction

import logging.Logger

import app.editor4.ReshapeController

import app.data2.EditStep
import app.data2.PointArrayStep

class ReshapeHistoryManager : ActionHandler {

    val stepCache = OperationStepHistory()
    /**
     * Receives false after start and true after stop, even when no controller was attached and
     * nothing was applied.
     */
    var callback: ((Boolean) -> Unit)? = null
    var reshapeController: ReshapeController? = null

    override fun start() {
        applyStep(
            operationStep = stepCache.getStepBack(), backward = false
        )
        callback?.invoke(false)
    }

    /**
     * backward is used only in the log line; the step is applied the same way in both directions.
     */
    fun applyStep(operationStep: EditStep?, backward: Boolean) {
        Logger.log(
            Log.INFO,
            "ReshapeHistoricalManager",
            "当前状态：撤销？ $backward OperationStep 下标 ${stepCache.cursor}"
        )
        // Without reshapeController nothing is applied, although stepCache has already moved its cursor.
        reshapeController?.let { reshapeController ->
            reshapeController.beautyIntensity = 0f
            // The cast throws when operationStep is null or not a PointArrayStep, so stepCache should
            // only hold PointArrayStep entries.
            val step = operationStep as PointArrayStep
            reshapeController.undoCallback.invoke(
                RalriZaAction(
                    1,
                    reshapeController,
                    step
                )
            )
            // The render is requested only after the action has been handed to undoCallback, so it
            // reflects the replayed step.
            EventLogger.requestRender(true, EventBus.getInstance())
        }
    }

    override fun isActive(): Boolean {
        return stepCache.canUndo()
    }

    override fun stop() {
        val currentStep = stepCache.getNowOperationStep(0)
        applyStep(
            operationStep = stepCache.getStepForRedo(
                currentStep == null && stepCache.getNowOperationStep(-1) == null
            ),
            backward = true
        )
        callback?.invoke(true)
    }

    override fun isDone(): Boolean {
        return stepCache.canRedo()
    }

    class InstanceHolder {
        fun getInstance(): ReshapeHistoryManager {
            // Double-checked locking: the second null check inside the lock stops two first
            // callers going through INSTANCE_HOLDER from each creating a manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ReshapeHistoryManager().also {
                    INSTANCE = it
                }
            }
        }
    }

    fun clearSteps() {
        Logger.log(Log.INFO, "ReshapeHistoricalManager", " clearStepModel ")
        // Clears only the history; reshapeController and callback stay attached.
        stepCache.clear()
    }

    companion object {
        @Volatile
        private var INSTANCE: ReshapeHistoryManager? = null
        val INSTANCE_HOLDER: InstanceHolder = InstanceHolder()
    }
}
