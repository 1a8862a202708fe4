/*
 * Keeps brush stroke steps on two stacks and moves the newest one between them on undo and redo.
 * start (redo) and stop (undo) each move one step under the object's lock. The step is then
 * wrapped in a BrushOperationResult and passed to the listener with the REDO or UNDO marker. An
 * empty stack moves nothing and sends nothing. attach sets the listener for a brush page, and
 * getInstance returns the shared instance.
 */
package app.history

import app.actions.ActionHandler
import app.ui.edit.BottomPanelCallback
import brush.BrushOperationResult
import brush.BrushStrokeStep

class UndoRedoManager : ActionHandler {

    companion object {
        @Volatile
        @JvmField var instance: UndoRedoManager? = null
        val instanceProvider = InstanceProvider()

        @JvmStatic
        fun getInstance(): UndoRedoManager = instanceProvider.getInstance()
    }

    /**
     * The last element of each list is its top: the next step to undo or to redo.
     */
    val undoStack = ArrayList<BrushStrokeStep>()
    val redoStack = ArrayList<BrushStrokeStep>()

    var listener: BottomPanelCallback? = null

    /**
     * Only the stack move happens under the lock, and the listener runs outside it.
     */
    override fun start() {
        synchronized(this) {
            if (redoStack.isEmpty()) {
                null
            } else {
                val step = redoStack.removeAt(redoStack.lastIndex)
                undoStack.add(step)
                step
            }
        }?.let {
            val result = BrushOperationResult(it.brushMode, it)
            listener?.invoke(BitmapTextureFactory.REDO, result)
        }
    }

    @Synchronized
    override fun isActive(): Boolean = redoStack.isNotEmpty()

    /**
     * With undo [a, b] and redo [], this moves b so undo becomes [a] and redo becomes [b], then
     * sends UNDO with b's brush mode; a following start moves b back.
     */
    override fun stop() {
        synchronized(this) {
            if (undoStack.isEmpty()) {
                null
            } else {
                val step = undoStack.removeAt(undoStack.lastIndex)
                redoStack.add(step)
                step
            }
        }?.let {
            val result = BrushOperationResult(it.brushMode, it)
            listener?.invoke(BitmapTextureFactory.UNDO, result)
        }
    }

    @Synchronized
    override fun isDone(): Boolean = undoStack.isNotEmpty()

    /**
     * A null brushMode asks whether any step can be undone; otherwise it asks whether any undoable
     * step has that mode. The inner synchronized uses the same monitor and is reentrant.
     */
    fun hasStep(brushMode: String?): Boolean =
        synchronized(this) {
            if (brushMode == null) {
                undoStack.isNotEmpty()
            } else {
                synchronized(this) { undoStack.any { it.brushMode == brushMode } }
            }
        }

    /** Sends undo/redo of brush steps to the page (as its initView does). */
    fun attach(fragment: app.ui.edit.BrushFragment) {
        listener = BottomPanelCallback(fragment, 1)
    }

    class InstanceProvider {
        fun getInstance(): UndoRedoManager = instance ?: synchronized(this) {
            instance ?: UndoRedoManager().also { instance = it }
        }
    }
}
