package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.edit2.MakeupToolCatalog
import app.editor4.DoodleController2
import app.events.EventBus
import app.events.model.RefreshRenderEvent
import app.events.model.ResetEvent
import app.gl2.GlTextureInfo
import app.history.UndoRedoController
import app.image.ImageUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.google.android.play.core.integrity.EditStepTypes
import doodle.DoodleTouchHandler
import kotlinx.coroutines.launch
import callback.ResultCallback
import r9.EditPosition

class EditImageViewModel : BaseEditViewModel2(), ResultCallback<Bitmap>,
    UndoRedoController.Listener {

    val editor = DoodleController2()
    val dataManager = UndoRedoController.HOLDER.getInstance()

    var bitmap: Bitmap? = null

    val stateLiveData = MutableLiveData<GlTextureInfo>()

    /** The selected layer's bitmap as bound when the page opened. */
    val bitmapLiveData = MutableLiveData<Bitmap>()

    /** Set when the apply has run; the page then ends loading and closes. */
    val resultLiveData = MutableLiveData<Boolean>()

    /** True while an apply is running; repeated apply and back clicks are ignored meanwhile. */
    var isApplying = false

    /** The picked tool; setting it switches the doodle touch to the tool's pen mode (move, draw or erase). */
    var activeFunList: MutableList<MakeupToolCatalog.MakeupTool> = mutableListOf()
        set(value) {
            field = value
            val tool = value.firstOrNull()?.tool ?: return
            applyTouchMode(
                when (tool) {
                    edit.EditPosition.BRUSH -> EditPosition.DRAW
                    edit.EditPosition.ERASER -> EditPosition.DRAW_ERASE
                    else -> EditPosition.DRAG
                }
            )
        }

    /**
     * Runs off the main thread when the page opens: hooks the doodle editor and the undo history
     * to this model and keeps a copy of the selected layer's bitmap, which applyBitmap puts back.
     * startSession also starts a fresh undo session.
     */
    fun bindState(startSession: Boolean) {
        editor.callback = this
        dataManager.listener = this
        if (startSession) dataManager.startSession()
        val layerBitmap = DoodleController2.selectedLayer?.loadBitmap()
        if (ImageUtils.isValid(layerBitmap)) {
            bitmap = layerBitmap
            bitmapLiveData.postValue(layerBitmap)
        }
    }

    override fun onCleared() {
        if (dataManager.listener === this) dataManager.listener = null
        super.onCleared()
    }

    /** The edited image was replaced: redraws the preview. */
    fun notifyImageChanged() {
        EventBus.getInstance().post(RefreshRenderEvent(true))
    }

    /**
     * Syncs the config, swaps the layer bitmap and then reports the result (the page closes). A failure
     * skips the refresh event and reports false.
     */
    fun applyBitmap() {
        syncConfig()
        try {
            // Falls back to a transparent 1x1 bitmap when there is nothing valid to apply
            val effectiveBitmap: Bitmap = if (ImageUtils.isValid(bitmap)) {
                // The layer gets its own mutable copy, so later changes to the layer and to this
                // bitmap stay apart.
                bitmap!!.copy(bitmap!!.config, true)
            } else {
                // eraseColor(0) makes the placeholder fully transparent, so an invalid or null
                // bitmap leaves nothing visible.
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).also { it.eraseColor(0) }
            }
            // With no selected layer the new bitmap is dropped, but the refresh event still posts.
            DoodleController2.selectedLayer?.bitmap = effectiveBitmap
            EventBus.getInstance().post(RefreshRenderEvent(true))
            resultLiveData.value = true
        } catch (t: Throwable) {
            resultLiveData.value = false
        }
    }

    /**
     * Points the first layer's main texture at the undo/redo default texture.
     */
    fun syncConfig() {
        val context = AppApplication.appContext
        val cfg = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        cfg.firstLayer.textureMain = dataManager.getDefaultTexture()
    }

    /**
     * DRAG and ZOOM leave the renderer as is. Erase sets drawMode 1 and draw sets 2, only when the
     * current touch mode is a DoodleTouchHandler.
     */
    fun applyTouchMode(penMode: EditPosition) {
        when (penMode) {
            EditPosition.DRAG -> Unit
            EditPosition.ZOOM -> Unit
            EditPosition.DRAW_ERASE -> {
                val mode =
                    GLTouchManager.getInstance().doodleCallback.shape
                if (mode is DoodleTouchHandler) {
                    mode.renderer.drawCount = 1
                }
            }

            EditPosition.DRAW -> {
                val mode =
                    GLTouchManager.getInstance().doodleCallback.shape
                if (mode is DoodleTouchHandler) {
                    mode.renderer.drawCount = 2
                }
            }
        }
    }

    /**
     * Restores strokes from the saved session state once undo/redo completes.
     */
    override fun onComplete() {
        val state = dataManager.getSessionState()
        val mode =
            GLTouchManager.getInstance().doodleCallback.shape
        if (mode is DoodleTouchHandler) {
            mode.setMaskState(state)
        }
    }

    override fun accept(result: Bitmap) {
        // Invalid results return early, so no reset event is posted.
        if (!ImageUtils.isValid(result)) {
            return
        }
        // The reset is posted before the accept job starts.
        EventBus.getInstance().post(ResetEvent(EditStepTypes.w))
        val runner = EffectAcceptJob(this)
        viewModelScope.launch { runner.run() }
    }
}
