/*
 * Keeps parallel histories for retouching: graphic states, operation steps and a doodle index,
 * along with two texture slots. start and stop move all three together in opposite directions and
 * pass the graphic and operation steps reached to notifyStepChanged, which informs stepListener
 * only when both are present. isActive and isDone report true only when both step stacks can move
 * that way. resetAll empties everything and detaches the listener.
 */
package app.history

import android.util.Log

import app.actions.ActionHandler

import db.GraphicsStepHistory
import db.OperationStepHistory

import app.edit.viewmodel.RefineResultListener

import app.gl2.GlTextureInfo

import logging.Logger

import app.data2.EditStep
import app.data2.ItemState
import app.data2.TimestampedStep

import java.util.LinkedHashMap

import kotlin.math.min

class RetouchHistoryManager : ActionHandler {

    val operationStack = OperationStepHistory()
    val graphicsStack = GraphicsStepHistory()
    val doodleModel = UndoHistory.getInstance()
    /**
     * Slots 0 and 1 start as empty textures; resetAll replaces both with fresh ones.
     */
    val bitmapMap: LinkedHashMap<Int, GlTextureInfo> = linkedMapOf(
        0 to GlTextureInfo(),
        1 to GlTextureInfo()
    )

    /** The ready step's name for the texture slots above (0 original, 1 current). */
    val textureMap: LinkedHashMap<Int, GlTextureInfo> get() = bitmapMap

    /**
     * Cleared by resetAll, so it must be set again after each reset to receive notifications.
     */
    var stepListener: RefineResultListener? = null

    override fun start() {
        val previousGraphics = graphicsStack.getStepBack()
        val previousOperation = operationStack.getStepBack()
        doodleModel.run {
            // Moves the doodle index forward, clamped to the last entry: with 3 entries, index 2
            // becomes 3 and then back to 2; with no entries any index becomes -1. The entry read
            // below is discarded.
            mCurrentIndex++
            Log.i("RetouchDoodleStepModel", " nextOperationStep $mCurrentIndex")
            mCurrentIndex = min(mEntries.size - 1, mCurrentIndex)
            if (mCurrentIndex in mEntries.indices) {
                mEntries[mCurrentIndex]
            }
        }
        notifyStepChanged(
            backward = false,
            graphicsStep = previousGraphics,
            editStep = previousOperation
        )
    }

    override fun isActive(): Boolean {
        // Both stacks must be able to move back; if one is empty, start is reported as unavailable
        // even when the other has steps.
        return graphicsStack.hasUndo() && operationStack.canUndo()
    }

    override fun stop() {
        val firstGraphics = graphicsStack.getStep(0)
        // Passes true only when neither step 0 nor step -1 exists; the operation stack below
        // follows the same rule.
        val redoGraphics = graphicsStack.getStepForRedo(firstGraphics == null && graphicsStack.getStep(-1) == null)

        val firstOperation = operationStack.getNowOperationStep(0)
        val nextOperation = operationStack.getStepForRedo(
            firstOperation == null && operationStack.getNowOperationStep(-1) == null
        )

        doodleModel.run {
            val entryList = mEntries
            // There is no lower bound here: from -1 the index drops to -2, and hasDoodleSteps
            // still reports false for any index below 0.
            mCurrentIndex--
            Log.i("RetouchDoodleStepModel", " previousOperationStep $mCurrentIndex")
            if (mCurrentIndex in entryList.indices) {
                entryList[mCurrentIndex]
            }
        }
        notifyStepChanged(backward = true, redoGraphics, nextOperation)
    }

    override fun isDone(): Boolean {
        return graphicsStack.hasRedo() && operationStack.canRedo()
    }

    fun addGraphicsStep(graphicsStep: ItemState) {
        Logger.log(
            Log.INFO,
            "RetouchHistoricalManager",
            "addGraphicsStep 添加了一条 GraphicsStep 历史 type：" + graphicsStep.itemId + "}"
        )
        // Graphic steps are always pushed, without the type check that addOperationStep applies.
        graphicsStack.push(graphicsStep)
    }

    fun addOperationStep(operationStep: EditStep) {
        Logger.log(
            Log.INFO,
            "RetouchHistoricalManager",
            "addOperationStep 添加了一条 OperationStep 历史 type：" + operationStep.type + "}"
        )
        // Operation steps accumulate only while the newest is a TimestampedStep; otherwise,
        // including when the stack is empty, the history is cleared first.
        if (operationStack.getNowOperationStep(0) is TimestampedStep) {
            operationStack.push(operationStep)
        } else {
            operationStack.clear()
            operationStack.push(operationStep)
        }
    }


    fun hasDoodleSteps(): Boolean {
        Log.i("RetouchDoodleStepModel", " getStepIndex ${doodleModel.mCurrentIndex}")
        // Requires both a non-negative index and at least one entry.
        return doodleModel.mCurrentIndex > -1 && doodleModel.mEntries.size > 0
    }

    fun resetAll() {
        graphicsStack.clear()
        operationStack.clear()
        // New texture objects replace both slots; the previous ones are no longer referenced by
        // the map.
        bitmapMap[0] = GlTextureInfo()
        bitmapMap[1] = GlTextureInfo()
        doodleModel.mEntries.clear()
        // -1 is the no-step value that hasDoodleSteps checks for.
        doodleModel.mCurrentIndex = -1
        stepListener = null
    }

    fun notifyStepChanged(
        backward: Boolean,
        graphicsStep: ItemState?,
        editStep: EditStep?
    ) {
        Logger.log(
            Log.INFO,
            "RetouchHistoricalManager",
            "当前状态：撤销？ $backward ,GraphicsStep下标 ${graphicsStack.cursor} ,OperationStep 下标 ${operationStack.cursor}"
        )
        // Requires a graphic step with an item and an operation step; if either is missing, the
        // listener is not told, although both cursors have already moved.
        if (graphicsStep?.containerItem == null) return
        if (editStep == null) return
        if (backward) {
            stepListener?.onLoaded(
                graphicsStep, editStep
            )
        } else stepListener?.onTerminated(
            graphicsStep,
            editStep
        )
    }

    class InstanceHolder {
        fun getInstance(): RetouchHistoryManager {
            // Double-checked locking: the second null check inside the lock stops two first
            // callers going through INSTANCE_HOLDER from each creating a manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RetouchHistoryManager().also {
                    INSTANCE = it
                }
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: RetouchHistoryManager? = null
        val INSTANCE_HOLDER: InstanceHolder = InstanceHolder()
    }
}
