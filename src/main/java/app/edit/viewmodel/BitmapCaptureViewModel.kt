/*
 * Backs the sticker mask edit page. It holds the mask bitmap buffer, the undo/redo session and
 * LiveData for the page's states. onModeChanged sets the doodle renderer's drawCount, and
 * onComplete redraws the doodle from the session's saved strokes. accept copies each captured
 * bitmap into the buffer's result bitmap, posts a reset event and launches
 * StickerEditAcceptCoroutine. refreshPreview then hands that buffered bitmap to the sticker item
 * as its mask.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.history.UndoRedoController
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.gl2.GlTextureInfo
import kotlinx.coroutines.launch
import app.image.ImageUtils
import app.edit2.BitmapBuffer

class BitmapCaptureViewModel : BaseEditViewModel2(),
    callback.ResultCallback<Bitmap>,
    UndoRedoController.Listener {

    @JvmField val canvasManager = app.editor4.ImageBitmapController2()

    @JvmField val touchRecognizer = UndoRedoController.HOLDER.getInstance5()

    val textureInfo = MutableLiveData<GlTextureInfo?>()
    /** true once an export committed its sticker mask and capture may run again (SwitchedInvoker). */
    val isEnable = MutableLiveData<Boolean>()

    /**
     * Holds the last accepted bitmap and a canvas bound to it; accept reuses both while the
     * incoming size stays the same.
     */
    val undoRedoStack = BitmapBuffer()

    /** Set while an apply runs (sticker edit page); taps and back are ignored meanwhile. */
    @JvmField var busy = false

    /** The sticker edit page's states: history restored, edit applied, mask loaded. */
    val historyState = MutableLiveData<Boolean>()
    val applyState = MutableLiveData<Boolean>()
    val loadState = MutableLiveData<Boolean>()

    /** Ends the edit: the page applies the sticker selection and closes (applyState). */
    fun applyEdit() {
        applyState.postValue(true)
    }

    fun refreshPreview() {
        app.executor.DeferredTaskQueue.getInstance().runOrQueue { SwitchedInvoker(this, 0)() }
        applyCurrentState()
        val bitmap = undoRedoStack.resultBitmap
        // resultBitmap stays null until accept has stored a bitmap, so the sticker gets whatever
        // the buffer holds at this moment.
        app.editor4.ImageBitmapController2.getStickerItem()?.setMaskBitmap(bitmap)
        app.editor.EventLogger.requestRender(true, app.events.EventBus.getInstance())
    }

    fun applyCurrentState() {
        val containerItem = app.editor2.EditorManager.getInstance(AppApplication.mContext).getContainerItem()
        // Points the image item's main texture at the undo/redo session's default texture.
        containerItem.getImageItem().textureMain = touchRecognizer.getDefaultTexture()
    }

    /** The page's tool row (MakeupToolCatalog, PresetItemClickListener3): as EditImageViewModel.activeFunList maps it. */
    fun onModeChanged(tool: edit.EditPosition) = onModeChanged(
        when (tool) {
            // Brush maps to DRAW and eraser to DRAW_ERASE; every other tool falls back to DRAG.
            edit.EditPosition.BRUSH -> r9.EditPosition.DRAW
            edit.EditPosition.ERASER -> r9.EditPosition.DRAW_ERASE
            else -> r9.EditPosition.DRAG
        }
    )

    fun onModeChanged(mode: r9.EditPosition) {
        // The switch is on ordinal, so reordering r9.EditPosition changes which branch runs.
        // Ordinals 0 and 1 do nothing, 2 sets drawCount to 2 and 3 sets it to 1, but only when
        // touchData is a DoodleTouchHandler.
        when (mode.ordinal) {
            0, 1 -> {}
            2 -> {
                val view = GLTouchManager.getInstance().touchData
                if (view is doodle.DoodleTouchHandler) {
                    view.renderer.drawCount = 2
                }
            }
            3 -> {
                val view = GLTouchManager.getInstance().touchData
                if (view is doodle.DoodleTouchHandler) {
                    view.renderer.drawCount = 1
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Rebuilds the doodle from the saved session. It clears the canvas and both layer lists,
     * reloads the session's stroke points (none without a session), marks the renderer dirty and
     * passes the freshly rendered mask on.
     */
    override fun onComplete() {
        val result = touchRecognizer.getSessionState()
        val touchView = GLTouchManager.getInstance().touchData
        if (touchView is doodle.DoodleTouchHandler) {
            // The cast requires the session entries to be an ArrayList of StrokePoint; any other
            // list type throws ClassCastException.
            val points = if (result != null) result.entries as ArrayList<selective.StrokePoint> else ArrayList()
            touchView.doodleStrokes = null
            val painter = touchView.renderer
            // MULTIPLY with colour 0 zeroes every pixel's colour and alpha, which wipes the
            // canvas.
            painter.canvas?.drawColor(0, PorterDuff.Mode.MULTIPLY)
            val painterPoints = painter.layers
            painterPoints.clear()
            painter.pendingLayers.clear()
            if (points != null) {
                painterPoints.addAll(points)
            }
            painter.dirty = true
            val bitmap = painter.renderMask()
            logging.Logger2.d("onCaptureMakeupDoodleBitmap", "performDrawPoint")
            doodle2.onCaptureMakeupDoodleBitmap(
                bitmap,
                touchView.mode,
                false,
                false,
                false,
                false,
            )
        }
    }

    /**
     * The early return means the check below always passes. The bitmap is reallocated only when
     * missing, invalid or differently sized: a 1080x1920 capture after a 720x1280 one recycles the
     * old bitmap.
     */
    override fun accept(bitmap: Bitmap?) {
        if (!ImageUtils.isValid(bitmap)) return
        val buffer = undoRedoStack
        if (ImageUtils.isValid(bitmap)) {
            val width = bitmap!!.width
            val height = bitmap.height
            // Reuse the cached bitmap only when it still has the incoming size
            if (!ImageUtils.isValid(buffer.resultBitmap) ||
                buffer.resultBitmap!!.width != width ||
                buffer.resultBitmap!!.height != height
            ) {
                buffer.resultBitmap?.recycle()
                buffer.resultBitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                // The old canvas is bound to the recycled bitmap, so it is dropped and rebuilt
                // below.
                buffer.canvas = null
            }
            if (buffer.canvas == null) {
                buffer.canvas = Canvas(buffer.resultBitmap!!)
            }
            // CLEAR wipes the previous content so that transparent parts of the new bitmap do not
            // show old pixels.
            buffer.canvas?.drawColor(0, PorterDuff.Mode.CLEAR)
            // The identity Matrix draws the capture at the origin, unscaled.
            buffer.canvas?.drawBitmap(bitmap, Matrix(), null)
        }

        val dispatcher = app.events.EventBus.getInstance()
        val messageRes = com.google.android.play.core.integrity.EditStepTypes.y
        dispatcher.post(app.events.model.ResetEvent(messageRes))
        viewModelScope.launch(block = StickerEditAcceptCoroutine(this))
    }
}
