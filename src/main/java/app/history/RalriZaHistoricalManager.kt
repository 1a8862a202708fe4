/*
 * Keeps a graphics-state undo and redo history for types 1 and 2, with a GL texture layer record
 * for each type. currentType picks the history that start (redo), stop (undo) and the two checks
 * act on. Each move's resulting state goes through notifyHistoryChanged to the StateCallback
 * listener. replaceGraphicsStep restarts a type's history from one cloned state, and reset empties
 * all of them. The instance field is private, so the shared object is reached only through
 * InstanceProvider.
 */
package app.history

import android.util.Log
import app.actions.ActionHandler
import app.data2.ItemState
import app.callback5.StateCallback
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import db.GraphicsStepHistory

class RalriZaHistoricalManager : ActionHandler {

    companion object {
        @Volatile
        private var instance: RalriZaHistoricalManager? = null
        val instanceProvider = InstanceProvider()
    }

    /**
     * Only types 1 and 2 exist, and currentType starts at 1.
     */
    val graphicsHistories: LinkedHashMap<Int, GraphicsStepHistory> = linkedMapOf(
        1 to GraphicsStepHistory(),
        2 to GraphicsStepHistory()
    )
    val stickerLayers: LinkedHashMap<Int, GlTextureInfo> = linkedMapOf(
        1 to GlTextureInfo(),
        2 to GlTextureInfo()
    )

    var listener: StateCallback? = null

    var currentType: Int = 1

    override fun start() {
        // Redo results go out with isUndo false, which notifyHistoryChanged routes to
        // onTerminated.
        notifyHistoryChanged(false, graphicsHistories[currentType]?.redo())
    }

    // As the editor's buttons and the other histories read them: isActive is "can step back" (the
    // undo button), isDone "can step forward".
    override fun isActive(): Boolean = graphicsHistories[currentType]?.canUndo() == true

    override fun stop() {
        // The removal flag is read before undo and is true only when neither offset 0 nor offset
        // -1 holds a step.
        val graphicsRemoved = graphicsHistories[currentType]?.getStep(0) == null &&
            graphicsHistories[currentType]?.getStep(-1) == null
        notifyHistoryChanged(true, graphicsHistories[currentType]?.undo(graphicsRemoved))
    }

    override fun isDone(): Boolean = graphicsHistories[currentType]?.canRedo() == true

    fun addGraphicsStep(type: Int, state: ItemState) {
        Log.i("RalriZaHistoricalManager", "addGraphicsStep 往 $type 添加了一条 GraphicsStep 历史 type：${state.itemId}}")
        graphicsHistories[type]?.addStep(state)
    }

    fun getFirstGraphicsStep(): ItemState? = graphicsHistories[currentType]?.getStep(0)

    fun getStickerLayer(type: Int): GlTextureInfo? = if (stickerLayers.containsKey(type)) stickerLayers[type] else null

    /**
     * False when the type has no layer; otherwise GlUtils.isValid decides.
     */
    fun isLayerActive(type: Int): Boolean = stickerLayers[type]?.let { GlUtils.isValid(it) } ?: false

    /**
     * Afterwards the type's history holds exactly this one snapshot. Type 1 keeps the clone's
     * transform. Any other type has it reset, and there the !! throws when the clone has no
     * container item. For a type outside 1 and 2, the snapshot is dropped.
     */
    fun replaceGraphicsStep(type: Int, state: ItemState) {
        val snapshot = state.clone()
        if (type != 1) {
            snapshot.containerItem!!.resetTransform()
        }
        snapshot.itemId = com.google.android.play.core.integrity.EditStepTypes.h
        graphicsHistories[type]?.clear()
        addGraphicsStep(type, snapshot)
    }

    /**
     * Nothing is logged or sent when the state or its container item is null, so a move that
     * returns no state reaches no listener. A true isUndo goes to onLoaded and false goes to
     * onTerminated.
     */
    fun notifyHistoryChanged(isUndo: Boolean, state: ItemState?) {
        state?.containerItem?.let {
            Log.i(
                "RalriZaHistoricalManager",
                "当前状态：撤销？ $isUndo ,GraphicsStep下标 ${graphicsHistories[currentType]?.currentIndex ?: 0}"
            )
            if (isUndo) {
                listener?.onLoaded(state, null)
            } else {
                listener?.onTerminated(state, null)
            }
        }
    }

    /** Empties every type's history and drops the listener (the sticker page closed). */
    fun reset() {
        graphicsHistories.values.forEach { it.clear() }
        listener = null
    }

    /**
     * Leaves the other type's history and the listener untouched.
     */
    fun clearCurrentGraphics() {
        graphicsHistories[currentType]?.clear()
    }

    class InstanceProvider {
        fun getInstance(): RalriZaHistoricalManager = instance ?: synchronized(this) {
            instance ?: RalriZaHistoricalManager().also { instance = it }
        }
    }
}
