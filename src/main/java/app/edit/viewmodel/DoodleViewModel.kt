/*
 * Prepares and drives the doodle canvas for a source bitmap. loadSourceIntoCanvas hands
 * DoodleController a mutable copy of the source, or a blank pixel. Tool choices switch the GL
 * touch handler to a MakeupDoodleTool in eraser or normal brush mode. The undo/redo listener
 * redraws that tool from history, and accept takes the finished bitmap, posts a ResetEvent and
 * launches DoodleResultJob.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.events.EventBus
import app.history.UndoRedoController
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import app.gl2.GlTextureInfo
import kotlinx.coroutines.launch
import callback.ResultCallback
import app.image.ImageUtils
import doodle.MakeupDoodleTool
import r9.EditPosition
import app.events.model.ResetEvent
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import app.editor4.DoodleController

class DoodleViewModel : BaseEditViewModel2(), ResultCallback<Any?>, UndoRedoController.Listener {
    /**
     * Read at call time by loadSourceIntoCanvas and enterDoodleMode; the canvas controller
     * receives a copy of it.
     */
    var sourceBitmap: Bitmap? = null
    val canvasController = DoodleController()
    val brushTool = UndoRedoController.HOLDER.getInstance5()
    val resultData = MutableLiveData<GlTextureInfo>()
    /** True while the source bitmap is loaded into the canvas. */
    val loadingState = MutableLiveData<Boolean>()

    fun loadSourceIntoCanvas() {
        // The loading state is set here; this method clears it only when loading fails.
        loadingState.postValue(true)
        try {
            if (ImageUtils.isValid(sourceBitmap)) {
                // A mutable copy is handed over so the canvas can draw without changing
                // sourceBitmap; a null config makes the non-null assertion throw, which the catch
                // below turns into a false loading state.
                canvasController.applyDoodleBitmap(
                    sourceBitmap!!.copy(sourceBitmap!!.config!!, true),
                    true
                )
            } else {
                // With no valid source, the canvas receives a fully transparent 1x1 ARGB_8888
                // bitmap.
                canvasController.applyDoodleBitmap(
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(0) },
                    true
                )
            }
        } catch (ex: Throwable) {
            // Any failure here, including the copy, posts false to the loading state.
            loadingState.postValue(false)
        }
    }

    fun enterDoodleMode() {
        // When a MakeupDoodleTool is already active the call does nothing, so the current tool and
        // its brush mode are kept.
        if (GLTouchManager.getInstance().touchData !is MakeupDoodleTool) {
            GLTouchManager.getInstance().setMode(DrawMode.Doodle)
            // The new tool is enabled, active and refreshed on drag, with alpha 0.1 and the
            // realtime brush mode.
            GLTouchManager.getInstance().applyDoodleOperation(GestureMode.MakeUp, ShapeTouchHandler.ShapeParams().apply {
                enabled = true
                active = true
                refreshOnDrag = true
                style.apply {
                    alpha = 0.1f
                    style = BrushMode.Realtime
                }
            })
            (GLTouchManager.getInstance().touchData as? MakeupDoodleTool)
                ?.setBitmap(sourceBitmap)
        }
    }

    // Actions with ordinal 0 and 1 leave the doodle tool unchanged
    fun handleDoodleAction(action: EditPosition) {
        // Mapped by ordinal, so reordering EditPosition changes what each branch does.
        when (action.ordinal) {
            0, 1 -> {
            }

            // Both drawing branches first make sure the doodle tool is active, then only change
            // its brush mode.
            2 -> {
                enterDoodleMode()
                val handler = GLTouchManager.getInstance().touchData
                if (handler is MakeupDoodleTool) {
                    handler.setMode(BrushMode.Eraser)
                }
            }

            3 -> {
                enterDoodleMode()
                val handler = GLTouchManager.getInstance().touchData
                if (handler is MakeupDoodleTool) {
                    handler.setMode(BrushMode.Normal)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /** A tool of the page's tool row (MakeupToolCatalog): position drags, brush draws, eraser erases. */
    fun selectTool(tool: edit.EditPosition) = handleDoodleAction(
        when (tool) {
            // Each tool maps to exactly one EditPosition; the when is exhaustive, so a new tool
            // constant will not compile until it is mapped.
            edit.EditPosition.POSITION -> EditPosition.DRAG
            edit.EditPosition.BRUSH -> EditPosition.DRAW
            edit.EditPosition.ERASER -> EditPosition.DRAW_ERASE
        }
    )

    /**
     * After undo or redo, the active doodle tool is redrawn from its history; with any other touch
     * handler nothing happens.
     */
    override fun onComplete() {
        (GLTouchManager.getInstance().touchData as? MakeupDoodleTool)?.redrawFromHistory()
    }

    override fun accept(result: Any?) {
        // Anything that is not a valid bitmap is ignored, with no event posted and no job started.
        if (!ImageUtils.isValid(result as Bitmap?)) return
        // The ResetEvent is posted before DoodleResultJob is launched in viewModelScope.
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.u))
        viewModelScope.launch(block = DoodleResultJob(this))
    }
}
