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

/**
 * Takes captured bitmaps and rebuilds the doodle view whenever undo or redo changes the current
 * step.
 */
class BitmapCaptureViewModel : BaseEditViewModel2(),
    callback.ResultCallback<Bitmap>,
    UndoRedoController.Listener {

    val canvasManager = app.editor4.ImageBitmapController2()

    val touchRecognizer = UndoRedoController.HOLDER.getInstance5()

    val textureInfo = MutableLiveData<GlTextureInfo?>()
    /** true once an export committed its sticker mask and capture may run again (SwitchedInvoker). */
    val isEnable = MutableLiveData<Boolean>()

    val undoRedoStack = BitmapBuffer()

    /** Set while an apply runs (sticker edit page); taps and back are ignored meanwhile. */
    @JvmField var busy = false

    /**
     * The render task is posted and the container mask updated before the item mask is set and a
     * render requested.
     */
    fun refreshPreview() {
        app.executor.RenderTaskQueue.getInstance().post(EventHandler(this))
        applyCurrentState()
        val bitmap = undoRedoStack.resultBitmap
        canvasManager.getCurrentItem()?.setMaskBitmap(bitmap)
        app.editor.EventLogger.requestRender(true, app.events.EventBus.getInstance())
    }

    fun applyCurrentState() {
        val containerItem = app.editor2.EditorManager.getInstance(AppApplication.mContext).getContainerItem()
        containerItem.getImageItem().maskImage = touchRecognizer.getCurrentMask()
    }

    fun onModeChanged(mode: r9.EditMode) {
        // Only ordinals 2 and 3 set a painter mode (2 and 1); 0 and 1 do nothing and any other
        // ordinal throws.
        when (mode.ordinal) {
            0, 1 -> {}
            2 -> {
                val view = GLTouchManager.getInstance().touchController.currentView
                if (view is doodle.DoodleView) {
                    view.painter.mode = 2
                }
            }
            3 -> {
                val view = GLTouchManager.getInstance().touchController.currentView
                if (view is doodle.DoodleView) {
                    view.painter.mode = 1
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The painter is rebuilt from the current step, with no step giving an empty point list.
     */
    override fun onComplete() {
        val result = touchRecognizer.getCurrentStep()
        val touchView = GLTouchManager.getInstance().touchController.currentView
        if (touchView is doodle.DoodleView) {
            val points = if (result != null) result.points else ArrayList()
            touchView.currentPath = null
            val painter = touchView.painter
            // Multiplying by a transparent colour leaves every pixel transparent, wiping earlier
            // strokes.
            painter.canvas?.drawColor(0, PorterDuff.Mode.MULTIPLY)
            val painterPoints = painter.points
            painterPoints.clear()
            // Redo points are dropped too, so they can't outlive the restored step.
            painter.redoPoints.clear()
            if (points != null) {
                painterPoints.addAll(points)
            }
            painter.needRedraw = true
            val bitmap = painter.getBitmap()
            logging.Logger2.d("onCaptureMakeupDoodleBitmap", "performDrawPoint")
            doodle2.TextureUploader.upload(
                bitmap,
                touchView.glView,
                false,
                false,
                false,
                false,
            )
        }
    }

    override fun accept(bitmap: Bitmap?) {
        // An invalid bitmap returns early, posting no message and launching no work.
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
                // The old bitmap is recycled, and its canvas dropped because it still draws into
                // that bitmap.
                buffer.resultBitmap?.recycle()
                buffer.resultBitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                buffer.canvas = null
            }
            if (buffer.canvas == null) {
                buffer.canvas = Canvas(buffer.resultBitmap!!)
            }
            // Cleared first so transparent pixels in the new bitmap don't keep earlier content.
            buffer.canvas?.drawColor(0, PorterDuff.Mode.CLEAR)
            buffer.canvas?.drawBitmap(bitmap, Matrix(), null)
        }

        val dispatcher = app.events.EventBus.getInstance()
        val messageRes = com.google.android.play.core.integrity.i_2.y
        dispatcher.post(app.events.model.MessageEvent(messageRes))
        viewModelScope.launch(block = ApplyCapturedBitmapAction(this))
    }
}
