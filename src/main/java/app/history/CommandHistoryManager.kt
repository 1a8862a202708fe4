/*
 * Keeps the editor's undo/redo history as a list of layered steps and shows a toast naming the
 * action that was undone or redone. Edits enter the history through addOperation or addStep, which
 * build a StepLayer from a scene copy, a layer snapshot and a carried-over payload. They then hand
 * it to pushCommand, which posts a ResetEvent. start and stop move through the history, re-render
 * the container between the old and new step, and report back to the listener activity. All
 * state-changing methods are @Synchronized on the single instance that HistoryHolder creates.
 */
package app.history

import android.text.TextUtils
import app.actions.ActionHandler
import app.editor.ItemRenderer
import app.editor.ToolLabelMap
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import app.editor3.LayerStateUtil
import app.data2.EditStep
import app.data2.ItemState
import app.data2.StepExportEnhance
import app.data2.StepLayer
import app.events.EventBus
import app.events.model.ResetEvent
import db.GraphicsStepHistory
import app.imageedit.BaseImageEditActivity
import app.locale.LocaleUtils
import app.text.TextJoiner
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import com.google.android.play.core.integrity.EditStepTypes
import midaza.bodyeditor.faceapp.R

/**
 * 命令历史管理器
 * 管理编辑命令的历史记录，支持撤销/重做功能
 */
class CommandHistoryManager : ActionHandler  {
    var listener: BaseImageEditActivity<*>? = null

    val helper: EditorManager

    val history: GraphicsStepHistory

    /**
     * Set while start or stop runs. Synchronized locks are re-entrant, so a nested call on the
     * same thread, such as one from a listener callback, still gets in and is turned away only by
     * this flag.
     */
    var busy: Boolean = false

    var enabled: Boolean = true

    companion object {
        @Volatile
        var instance: CommandHistoryManager? = null
        @JvmField
        val HOLDER = HistoryHolder()

        /**
         * The label comes from ToolLabelMap keyed by originalId. When it is missing, the text
         * falls back to the export label of a StepExportEnhance payload. A step with neither shows
         * no toast.
         */
        fun showRedoToast(step: ItemState) {
            val labelRes = ToolLabelMap.labels[step.originalId]
            var remindStr = if (labelRes != null) {
                TextJoiner.join(LocaleUtils.getStringById(R.string.redo), LocaleUtils.getStringById(labelRes))
            } else {
                ""
            }

            // An empty string here means no tool label was found, so the enhance fallback below is
            // tried.
            if (!TextUtils.isEmpty(remindStr)) {
                ToastHelper.showToast(remindStr)
                return
            }

            if (step is StepLayer) {
                val payload = step.step
                if (payload is StepExportEnhance) {
                    val label = StepExportEnhance.getExportLabel(payload.mode)
                    val enhanceStr = TextJoiner.join(LocaleUtils.getStringById(R.string.redo), label)
                    if (!TextUtils.isEmpty(enhanceStr)) {
                        ToastHelper.showToast(enhanceStr)
                    }
                }
            }
        }

        /**
         * Shows undo toast notification.
         */
        fun showUndoToast(step: ItemState) {
            // Mirrors showRedoToast with the undo prefix. stop passes the step that was on top
            // before it moved, so the toast names the edit being undone.
            val labelRes = ToolLabelMap.labels[step.originalId]
            var remindStr = if (labelRes != null) {
                TextJoiner.join(LocaleUtils.getStringById(R.string.undo), LocaleUtils.getStringById(labelRes))
            } else {
                ""
            }
            if (!TextUtils.isEmpty(remindStr)) {
                ToastHelper.showToast(remindStr)
                return
            }

            if (step is StepLayer) {
                val payload = step.step
                if (payload is StepExportEnhance) {
                    val label = StepExportEnhance.getExportLabel(payload.mode)
                    val enhanceStr = TextJoiner.join(LocaleUtils.getStringById(R.string.undo), label)
                    if (!TextUtils.isEmpty(enhanceStr)) {
                        ToastHelper.showToast(enhanceStr)
                    }
                }
            }
        }
    }

    class HistoryHolder {
        val instance: CommandHistoryManager
            get() = CommandHistoryManager.instance ?: synchronized(this) {
                CommandHistoryManager.instance ?: CommandHistoryManager().also { CommandHistoryManager.instance = it }
            }
    }

    init {
        // Both fields are assigned once here. The editor manager is looked up with the application
        // context, not an activity.
        helper = EditorManager.getInstance(AppApplication.mContext)
        history = GraphicsStepHistory()
    }

    @Synchronized
    override fun start() {
        try {
            if (busy) {
                return
            }
            busy = true
            // If either step is null, the `!!` below throws. The catch then clears busy, and no
            // toast or listener call happens.
            val oldCommand = history.stepAt(0)
            val currentCommand = history.currentStep()
            // The step read before the move and the resulting current step are passed as the old
            // and new states to re-render.
            ItemRenderer.updateContainerItem(oldCommand!!, currentCommand!!)
            showRedoToast(currentCommand)
            if (listener != null) {
                listener!!.onTerminated(currentCommand, null)
            }
            busy = false
        } catch (e: Throwable) {
            // failures while stepping back are ignored
            busy = false
        }
    }

    override fun isActive(): Boolean {
        return history.canUndo()
    }

    @Synchronized
    override fun stop() {
        try {
            if (busy) {
                return
            }
            busy = true
            val oldCommand: ItemState? = history.stepAt(0)
            // The old top step is captured before stepAfter(false) so that showUndoToast can name
            // it.
            val currentCommand: ItemState? = history.stepAfter(false)
            ItemRenderer.updateContainerItem(oldCommand!!, currentCommand!!)
            showUndoToast(oldCommand)
            if (listener != null) {
                listener!!.onLoaded(currentCommand, null)
            }
            busy = false
        } catch (e: Throwable) {
            // failures while stepping forward are ignored
            busy = false
        }
    }

    override fun isDone(): Boolean {
        return history.canRedo()
    }



    /**
     * Only the four EditStepTypes ids listed carry a payload forward. For those, the new step gets
     * a copy of the enhance payload held by the step now on top. For example, two pushes with id
     * EditStepTypes.x in a row give the second step a copy of the first one's payload. Any other
     * id, or a top step that is not a StepLayer, yields null.
     */
    fun getStepPayload(originalId: Int): EditStep? {
        val layerManager = LayerItemUtil.itemManager

        if (originalId == EditStepTypes.x || originalId == EditStepTypes.t || originalId == EditStepTypes.s || originalId == EditStepTypes.v) {
            val top = history.stepAt(0)
            if (top is StepLayer) {
                val enhance = top.step
                if (enhance != null) {
                    return enhance.copy()
                }
            }
        }

        return null
    }

    fun getCurrentStep(): ItemState? {
        var step = history.stepAt(0)
        return step
    }

    /** The current step as a property, for callers reading currentStep. */
    val currentStep: ItemState?
        @JvmName("currentStepValue")
        get() = getCurrentStep()

    /** The step [back] steps before the current one (0 is the current step). */
    fun peekStep(back: Int): ItemState? = history.getStep(-back)

    /**
     * 添加操作
     */
    @Synchronized
    fun addOperation(originalId: Int) {
        // The payload is computed before pushCommand runs, so it is taken from the previous top
        // step. Count is always 0 here, and the scene is copied from the live editor.
        val aiImageLayer = StepLayer(
            originalId,
            0,
            helper.getScene().copy(),LayerStateUtil.snapshotLayers(),getStepPayload(originalId)
        )
        pushCommand(aiImageLayer)
    }

    /**
     * 添加步骤
     */
    @Synchronized
    fun addStep(command: ItemState) {
        // Unlike addOperation, the id, count and container come from the given step. Only the
        // layer snapshot and the payload are taken fresh.
        val aiImageLayer = StepLayer(
            command.originalId, command.count,
            command.containerItem.copy(),LayerStateUtil.snapshotLayers(),getStepPayload(command.originalId)
        )
        pushCommand(aiImageLayer)
    }

    /**
     * 推送命令
     */
    @Synchronized
    fun pushCommand(command: StepLayer) {
        history.push(command)
        // Every push posts ResetEvent(EditStepTypes.b), including pushes made through addOperation and
        // addStep.
        EventBus.getInstance().post(ResetEvent(EditStepTypes.b))
    }

    /**
     * 替换当前步骤
     */
    @Synchronized
    @Throws(CloneNotSupportedException::class)
    fun replaceCurrentStep() {
        // Overwrites the top entry in place instead of pushing, so the history length stays the
        // same. If the top is not a StepLayer, the call returns silently. The id, count and a copy
        // of the payload are kept, while the scene and layers are re-captured.
        val layer = history.stepAt(0) as? StepLayer ?: return
        val newItem = StepLayer(
            layer.originalId, layer.count,
            helper.getScene().copy(),LayerStateUtil.snapshotLayers(),
            layer.step?.let { enhance -> enhance.copy() } )
        history.replaceCurrent(newItem)
    }
}
