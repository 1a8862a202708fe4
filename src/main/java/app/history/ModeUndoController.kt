/*
 * Undo/redo for an editing screen that switches between three histories by mode. Mode 1 drives a
 * HistoryController session, mode 2 a secondary step list, and any other mode the main step list.
 * start, stop, isActive and isDone dispatch on mode, while pushStep routes new steps. Step-list
 * moves render through applyStep. setMode wipes the session and the secondary list on every call,
 * and in mode 2 it seeds a first step so there is a state to undo back to.
 */
package app.history

import app.actions.ActionHandler
import app.callback.RenderCallback
import app.data2.ItemState
import app.editor2.EditorManager
import app.edit.viewmodel.CutoutViewModel
import app.gl2.GlTextureInfo
import db.GraphicsStepHistory
import app.history.graphics.HistoryController
import app.model2.Scene
import app.util.Pair2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.google.android.play.core.integrity.EditStepTypes

class ModeUndoController : ActionHandler  {

    companion object {
        @Volatile
        var instance: ModeUndoController? = null
        val HOLDER = ModeUndoHolder()
        /**
         * The copy has its transform reset. That way the stored snapshot does not hold the current
         * zoom or pan.
         */
        fun createSnapshot(): Scene {
            return EditorManager.getInstance(AppApplication.mContext).containerItem.copy().apply {
                resetTransform()
            }
        }
    }

    val history = GraphicsStepHistory()
    val session = HistoryController()
    val secondaryHistory = GraphicsStepHistory()
    /**
     * Only keys 1 and 2 exist, so getTextureInfo returns null for any other key.
     */
    val textureInfos = hashMapOf(1 to GlTextureInfo(), 2 to GlTextureInfo())

    @set:JvmName("setModeValue") var mode = 0
    var sessionCallback: CutoutViewModel? = null

    override fun start() {
        when (mode) {
            1 -> {
                session.redo()
                sessionCallback?.resetHistory()
                session.mask = null
            }

            2 -> {
                val step = secondaryHistory.currentStep() ?: return
                applyStep(step,uiCallback)
            }

            else -> {
                val step = history.currentStep() ?: return
                applyStep(step,uiCallback)
            }
        }
    }

    override fun isActive(): Boolean {
        return when (mode) {
            1 -> session.canUndo()
            2 -> secondaryHistory.canUndo()
            else -> history.canUndo()
        }
    }

    override fun stop() {
        when (mode) {
            1 -> {
                session.undo()
                sessionCallback?.resetHistory()
                session.mask = null
            }

            2 -> {
                // A null result is still passed on. applyStep then falls back to stepAt(0) of the
                // secondary list.
                val step = secondaryHistory.stepAfter(false)
                applyStep(step,uiCallback)
            }

            else -> {
                val step = history.stepAfter(false) ?: return
                applyStep(step,uiCallback)
            }
        }
    }

    override fun isDone(): Boolean {
        return when (mode) {
            1 -> session.canRedo()
            2 -> secondaryHistory.canRedo()
            else -> history.canRedo()
        }
    }

    fun setMode(mode: Int) {
        session.reset()
        secondaryHistory.clear()
        this.mode = mode
        if (this.mode == 2 && EditorManager.getInstance(AppApplication.mContext).containerItem.firstLayer != null) {
            // The seed records the container as it was when mode 2 was entered. It is added only
            // when the container has a first layer.
            val seedStep = ItemState(EditStepTypes.q, 11, createSnapshot())
            pushStep(seedStep)
        }
    }

    fun getTextureInfo(key: Int): GlTextureInfo? {
        return if (textureInfos.containsKey(key)) {
            textureInfos[key]
        } else {
            null
        }
    }

    /**
     * Mode 1 pushes go to the main history, not to the session.
     */
    fun pushStep(step: ItemState) {
        if (mode == 2) {
            secondaryHistory.push(step)
        } else {
            history.push(step)
        }
    }

    var uiCallback: CutoutViewModel?=null

    fun applyStep(step: ItemState? = null,callback: RenderCallback?=null) {
        val state = step ?: if (mode == 2) {
            secondaryHistory.stepAt(0)
        } else {
            history.stepAt(0)
        }
        // The stored step's scale and pivot are overwritten with the live view's values before
        // rendering. This way undo and redo change the content without jumping the zoom or pan.
        state?.containerItem?.let { container ->

            container.scale = ContainerHelper.getContainerItem2().scale
            container.pivotX= ContainerHelper.getContainerItem2().pivotX
            container.pivotY= ContainerHelper.getContainerItem2().pivotY

            EditorManager.getInstance(AppApplication.mContext).render(AppApplication.mContext,container,callback)
        }
    }

    class ModeUndoHolder {
        fun getInstance6(): ModeUndoController {
            return instance ?: synchronized(this) {
                instance ?: ModeUndoController().also { instance = it }
            }
        }
    }
}
