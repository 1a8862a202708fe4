/*
 * Undo/redo controller that works either on a HistoryController edit session or on a plain step
 * list, chosen by whether the session is active. start and stop run redo and undo on the session
 * and then tell the listener. Otherwise they move through the step list and render the chosen step
 * with the live view transform. pushOperation starts a fresh history with one snapshot step and
 * records the textures involved. The instance is shared through UndoRedoHolder.
 */
package app.history

import app.actions.ActionHandler
import app.callback.RenderCallback
import app.data2.ItemState
import app.data2.MaskState
import app.editor2.EditorManager
import app.gl2.GlTextureInfo
import db.GraphicsStepHistory
import app.history.graphics.HistoryController
import app.ui.edit.BaseFragment
import app.util.Pair2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper

class UndoRedoController : ActionHandler  {

    interface Listener {
        fun onComplete()
    }

    companion object {
        @Volatile
        var instance: UndoRedoController? = null
        val HOLDER = UndoRedoHolder()

        /** The shared controller (created on first use). */
        @JvmStatic
        @JvmName("obtain")
        fun getInstance(): UndoRedoController = HOLDER.getInstance5()
    }

    val history = GraphicsStepHistory()
    /**
     * Keys 0 and 1 are created here. pushOperation only replaces existing keys, and
     * getDefaultTexture relies on key 0.
     */
    val textureInfos = hashMapOf(0 to GlTextureInfo(), 1 to GlTextureInfo())

    /**
     * When null, every session branch is skipped, and startSession and stopSession have no effect.
     */
    var editSession: HistoryController? = null

    /** The row of the cartoon list selected last (CartoonListCallback). */
    var selectedIndex = 0

    var listener: Listener? = null

    /** Told when an undo or redo of the step history has rendered; used in place of uiCallback when set. */
    var callback: RenderCallback? = null

    override fun start() {
        if (editSession?.active == true) {
            editSession?.redo()
            listener?.onComplete()
            editSession?.mask = null
        } else {
            val step = history.currentStep() ?: return
            // callback takes precedence. Otherwise uiCallback is cast to RenderCallback.
            applyOperation(step, callback ?: uiCallback as RenderCallback?)
        }
    }

    override fun isActive(): Boolean {
        return if (editSession?.active == true) {
            editSession?.canUndo() == true
        } else {
            history.canUndo()
        }
    }

    override fun stop() {
        if (editSession?.active == true) {
            editSession?.undo()
            listener?.onComplete()
            editSession?.mask = null
        } else {
            // A null step ends the call without rendering.
            val step = history.stepAfter(false) ?: return
            applyOperation(step, callback ?: uiCallback as RenderCallback?)
        }
    }

    override fun isDone(): Boolean {
        return if (editSession?.active == true) {
            editSession?.canRedo() == true
        } else {
            history.canRedo()
        }
    }

    fun applyOperation(step: ItemState? = null,callback: RenderCallback?=null) {
        val state = step ?: getCurrentStep()
        // Scale and pivot are taken from the live container so the view stays where it is.
        state?.containerItem?.let { container ->
            container.scale = ContainerHelper.getContainerItem2().scale
            container.pivotX= ContainerHelper.getContainerItem2().pivotX
            container.pivotY= ContainerHelper.getContainerItem2().pivotY

            EditorManager.getInstance(AppApplication.mContext).render(AppApplication.mContext,state!!.containerItem,callback)
        }
    }

    /**
     * Stores a copy of stepAt(-1)'s container in the entry at history.index, then renders that
     * step. Afterwards the two entries hold equal content in separate objects.
     */
    fun commitStep(callback: RenderCallback?) {
        val latest = history.stepAt(-1) ?: return
        val snapshot = latest.containerItem.copy()
        history.opDataStepList[history.index]!!.containerItem = snapshot
        applyOperation(latest,callback)
    }

    /**
     * Clears the step list as well as the session.
     */
    fun clearSession() {
        editSession?.reset()
        history.clear()
    }

    fun startSession() {
        editSession?.reset()
        editSession?.active = true
    }

    fun stopSession() {
        editSession?.reset()
        editSession?.active = false
    }

    var uiCallback: BaseFragment<*>?=null


    fun getTextureInfo(key: Int): GlTextureInfo? {
        return if (textureInfos.containsKey(key)) {
            textureInfos[key]
        } else {
            null
        }
    }

    fun getSessionState(): MaskState? {
        return editSession?.mask
    }

    fun getCurrentStep(): ItemState? {
        return history.stepAt(0)
    }

    /** A copy of the current step, to record in the editor's history; null when there is none. */
    fun createStep(): ItemState? = getCurrentStep()?.clone()

    /**
     * Because clearSession runs first, the step pushed at the end is the only entry in the
     * history. Textures are recorded only when the container has a first layer. Slot 0 gets that
     * layer's original texture and slot 1 gets the given one.
     */
    fun pushOperation(originalId: Int, count: Int, originalTextureInfo: GlTextureInfo) {
        clearSession()
        EditorManager.getInstance(AppApplication.mContext).containerItem.firstLayer?.apply {
            val mainTextureInfo = mOriginalTextureInfo
            if (textureInfos.containsKey(0)) {
                textureInfos[0] = mainTextureInfo
            }
            if (textureInfos.containsKey(1)) {
                textureInfos[1] = originalTextureInfo
            }
        }

        val snapshotContainer =
            EditorManager.getInstance(AppApplication.mContext).containerItem.copy().apply {
                resetTransform()
            }
        val step =
            ItemState(originalId, count, snapshotContainer)
        history.push(step)
    }


    /**
     * getValue throws if key 0 is missing.
     */
    fun getDefaultTexture(): GlTextureInfo? {
        return textureInfos.getValue(0)
    }

    class UndoRedoHolder {
        fun getInstance() = getInstance5()

        fun getInstance5(): UndoRedoController {
            return instance ?: synchronized(this) {
                instance ?: UndoRedoController().also { instance = it }
            }
        }
    }
}
