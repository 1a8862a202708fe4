/*
 * Keeps undo and redo history for an editing screen for each numeric type. Types 0 and 1 each pair
 * a graphics-state history with an operation-step history, and four GL texture layer records are
 * kept beside them. currentType picks the pair that start (redo), stop (undo), isActive and isDone
 * act on, while the add and snapshot methods take the type explicitly. Each move reads the
 * operation step at offset 0 first, moves both histories and hands all three results to
 * notifyHistoryChanged, which passes them to the one listener. Type 1 is seeded from type 0's
 * step, so type 0 must be seeded first.
 */
package app.history

import app.actions.ActionHandler
import app.callback5.ResultCallback
import app.data2.EditStep
import app.data2.ItemState
import app.data2.PointTransformStep
import app.gl2.GlTextureInfo
import logging.Logger2
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import db.GraphicsStepHistory
import db.OperationStepHistory
import layout.CropRegionTracker

class BodyHistoricalManager : ActionHandler {

    companion object {
        /**
         * Double-checked singleton: the volatile field lets InstanceProvider return an existing
         * instance without taking the lock.
         */
        @Volatile
        @JvmField var instance: BodyHistoricalManager? = null
        val instanceProvider = InstanceProvider()
    }

    /**
     * Only types 0 and 1 have histories, so for any other currentType every history call yields
     * null or false.
     */
    val graphicsHistories: LinkedHashMap<Int, GraphicsStepHistory> = linkedMapOf(
        0 to GraphicsStepHistory(),
        1 to GraphicsStepHistory()
    )
    val operationHistories: LinkedHashMap<Int, OperationStepHistory> = linkedMapOf(
        0 to OperationStepHistory(),
        1 to OperationStepHistory()
    )
    /**
     * Layer records for types 3, 0, 1 and 2; neither clear nor clearCurrentHistory touches them.
     */
    val layerStates: LinkedHashMap<Int, GlTextureInfo> = linkedMapOf(
        3 to GlTextureInfo(),
        0 to GlTextureInfo(),
        1 to GlTextureInfo(),
        2 to GlTextureInfo()
    )

    var listener: ResultCallback? = null

    var currentType: Int = 0

    override fun start() {
        // The operation step is read before redo runs, so the listener gets the step at offset 0
        // from before the move along with both redo results. The false flag routes it to onError.
        val step = operationHistories[currentType]?.getStep(0)
        val graphics = graphicsHistories[currentType]?.redo()
        val operation = operationHistories[currentType]?.redo()
        notifyHistoryChanged(false, step, graphics, operation)
    }

    // Types 0 and 1 also keep an operation history that must agree.
    override fun isActive(): Boolean = when (currentType) {
        0, 1 -> {
            graphicsHistories[currentType]?.canRedo() == true && operationHistories[currentType]?.canRedo() == true
        }
        else -> {
            graphicsHistories[currentType]?.canRedo() == true
        }
    }

    override fun stop() {
        // Each removal flag is computed just before its undo and is true only when neither offset
        // 0 nor offset -1 holds a step. Arguments run left to right, so operationRemoved is read
        // after the graphics undo but before the operation undo.
        val graphicsRemoved = graphicsHistories[currentType]?.getStep(0) == null &&
            graphicsHistories[currentType]?.getStep(-1) == null
        val nextOperation = operationHistories[currentType]?.getStep(0)
        val nextGraphics = graphicsHistories[currentType]?.undo(graphicsRemoved)
        val operationRemoved = operationHistories[currentType]?.getStep(0) == null &&
            operationHistories[currentType]?.getStep(-1) == null
        notifyHistoryChanged(
            true,
            nextOperation,
            nextGraphics,
            operationHistories[currentType]?.undo(operationRemoved)
        )
    }

    /**
     * For types 0 and 1 both histories must be able to undo. For any other type only the graphics
     * history is checked, and since that map holds only 0 and 1, the result is false.
     */
    override fun isDone(): Boolean = when (currentType) {
        0, 1 -> {
            graphicsHistories[currentType]?.canUndo() == true && operationHistories[currentType]?.canUndo() == true
        }
        else -> {
            graphicsHistories[currentType]?.canUndo() == true
        }
    }

    /**
     * An unknown type key drops the step silently, leaving only the log line.
     */
    fun addOperationStep(type: Int, step: EditStep) {
        Logger2.log(4, "BodyHistoricalManager", "addOperationStep 往 $type 添加了一条 OperationStep 历史 type：${step.type}}")
        operationHistories[type]?.addStep(step)
    }

    fun addGraphicsStep(type: Int, state: ItemState) {
        Logger2.log(4, "BodyHistoricalManager", "addGraphicsStep 往 $type 添加了一条 GraphicsStep 历史 type：${state.itemId}}")
        graphicsHistories[type]?.addStep(state)
    }

    fun getFirstGraphicsStep(): ItemState? = graphicsHistories[currentType]?.getStep(0)

    /**
     * Unlike peekOperationStep, this reads the first element of the steps list directly instead of
     * going through getStep(0).
     */
    fun getFirstOperationStep(): EditStep? {
        val history = operationHistories[currentType] ?: return null
        return if (history.steps.isNotEmpty() && history.steps.size > 0) history.steps[0] else null
    }

    /**
     * requireValue applies !! to the lookup, so this throws if key 3 is absent; the map is built
     * with it.
     */
    fun getStickerLayerState(): GlTextureInfo = StateFactory.requireValue(3, layerStates) as GlTextureInfo

    /**
     * Null for any key outside 3, 0, 1 and 2.
     */
    fun getLayerState(type: Int): GlTextureInfo? = if (layerStates.containsKey(type)) layerStates[type] else null

    fun peekOperationStep(): EditStep? = operationHistories[currentType]?.getStep(0)

    fun snapshotGraphics(type: Int) {
        // The history is emptied first. Type 0 takes its snapshot from CommandHistoryManager, and
        // any other type reuses type 0's step at offset 0.
        graphicsHistories[type]?.clear()
        val snapshot = if (type == 0) CommandHistoryManager.HOLDER.instance.getCurrentStep() else graphicsHistories[0]?.getStep(0)
        // A null snapshot adds nothing; otherwise the crop bounds are set on its container item
        // before copyWithId is called.
        snapshot?.containerItem?.setSrcRect(CropRegionTracker.getInstance().bounds)
        snapshot?.copyWithId(com.google.android.play.core.integrity.EditStepTypes.h)?.let { addGraphicsStep(type, it) }
    }

    fun snapshotOperation(type: Int) {
        operationHistories[type]?.clear()
        // Type 0 starts from a PointTransformStep built from the editor container's size. A 1080
        // by 1920 container gives ratio 0.5625, width 1080 and height 1920. The division is in
        // floats, so a zero height gives Infinity (NaN if both are zero) instead of throwing. Type
        // 1 reuses type 0's step at offset 0.
        val step = if (type == 0) {
            val context = AppApplication.appContext
            val width = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.width
            val heightContext = AppApplication.appContext
            val height = CheckUtils.requireEditorManager(heightContext, "mContext", heightContext, "getInstance(...)").containerItem.height
            PointTransformStep(width.toFloat() / height, width.toFloat(), height.toFloat(), 6101)
        } else operationHistories[0]?.getStep(0)
        step?.let { addOperationStep(type, it) }
    }

    /**
     * A true isUndo goes to listener.onSuccess and false goes to onError. With no listener, only
     * the log line is written, and the logged indices fall back to 0 when currentType has no
     * history.
     */
    fun notifyHistoryChanged(isUndo: Boolean, step: EditStep?, state: ItemState?, callback: EditStep?) {
        Logger2.log(
            4,
            "BodyHistoricalManager",
            "当前状态：撤销？ $isUndo ,GraphicsStep下标 ${graphicsHistories[currentType]?.currentIndex ?: 0} ,OperationStep 下标 ${operationHistories[currentType]?.currentIndex ?: 0}"
        )
        if (isUndo) {
            listener?.onSuccess(step, state, callback)
        } else {
            listener?.onError(step, state, callback)
        }
    }

    /**
     * Empties only the current type's two histories and keeps the listener.
     */
    fun clearCurrentHistory() {
        graphicsHistories[currentType]?.clear()
        operationHistories[currentType]?.clear()
    }

    /**
     * Empties every history and drops the listener; the layer records stay as they are.
     */
    fun clear() {
        graphicsHistories.values.forEach { it.clear() }
        operationHistories.values.forEach { it.clear() }
        listener = null
    }

    class InstanceProvider {
        fun getInstance(): BodyHistoricalManager = instance ?: synchronized(this) {
            instance ?: BodyHistoricalManager().also { instance = it }
        }
    }
}
