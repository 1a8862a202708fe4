package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics2.ModulesEventHelper
import app.collage.SimpleMenuItem
import app.edit2.ModelDispatcherHolder
import app.editor.PlacementHelper
import app.editor.TouchUtils
import app.editor4.RetouchController
import app.gl2.GlTextureInfo
import app.history.CommandHistoryManager
import app.history.RetouchHistoryManager
import app.image.ImageUtils
import app.result.ListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Constructing this view model resets analytics modules to the retouch module.
 */
class RefineViewModel2 : BaseEditViewModel2() {
    val refineController = RetouchController()
    @JvmField val refineRepository = RetouchHistoryManager.INSTANCE_HOLDER.getInstance()

    // Shared instance, created once under the companion lock
    val refineService: ModelDispatcherHolder = ModelDispatcherHolder.instance
        ?: synchronized(ModelDispatcherHolder) {
            // Rechecked under the lock because another thread may have set the instance after the
            // first check.
            ModelDispatcherHolder.instance
                ?: ModelDispatcherHolder(Dispatchers.IO).also { ModelDispatcherHolder.instance = it }
        }
    val refineUiState = MutableLiveData<GlTextureInfo>()
    val refineMenuInfo = MutableLiveData<ListResult<SimpleMenuItem>>()
    /** The retouch tool mode (1 when the page opens or resets). */
    var mode = 1

    val loadingState = MutableLiveData<Boolean>()
    val cancelled = MutableLiveData<Boolean>()
    private val refineListener = RefineResultListener(this)
    val refineFlow = MutableSharedFlow<CaptureUIState>()

    init {
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Retouch"
    }

    /**
     * Texture slot 0 becomes the layer's background and slot 1 goes to the placement callback. A
     * missing slot falls back to an empty GlTextureInfo. Nothing is placed without a current
     * history step.
     */
    fun restoreOriginal() {
        refineController.canvasOption = null
        val newCanvas = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        ImageUtils.recycleBitmap(newCanvas)
        TouchUtils.performEditAction(2)
        val bg = refineRepository.bitmapMap[0] ?: GlTextureInfo()
        val copy = refineRepository.bitmapMap[1] ?: GlTextureInfo()
        val v = CommandHistoryManager.HOLDER.instance.getCurrentStep()
        val cursor = CommandHistoryManager.HOLDER.instance.history.index
        if (v != null) {
            // At history index 0 the base step also gets the background, so the base and current
            // steps show the same texture.
            if (cursor == 0) {
                val holder = CommandHistoryManager.HOLDER.instance.history.getBaseStep()
                if (holder != null) {
                    val preContainer = holder.containerItem
                    val preLayer = preContainer.getLayer()
                    preLayer.textureSecondary = bg
                }
            }
            val container = v.containerItem
            val layer = container.getLayer()
            layer.textureSecondary = bg
            PlacementHelper.placeLayerFull(
                v, CancelDialogListener(
                    copy, this
                )
            )
        }
    }

    /**
     * Apply with no retouch steps: nothing is rendered, the page's state ends as after a rendered
     * apply (DialogActionListener2) and the dialog is asked for.
     */
    fun applyChanges() {
        updateState()
        showDialog.postValue(true)
    }

    /**
     * Built on the service's dispatcher and posted from viewModelScope. It is dropped if the view
     * model is cleared first.
     */
    fun loadMenuInfo() {
        viewModelScope.launch {
            RetouchMinorItemsCoroutine(this@RefineViewModel2).invokeSuspend()
        }
    }

    /** Loads the retouch tools (the ready step's name for loadMenuInfo: RetouchMinorItemsCoroutine). */
    fun setRetouchMinorItems() = loadMenuInfo()

    /**
     * A retouch capture is over (ApplyImageTask after its steps, TextureCaptureListener's failure
     * paths): the capture state goes back to not capturing, so the page takes strokes again (GUESS).
     */
    fun startRefine() {
        viewModelScope.launch { RetouchCaptureJob(this@RefineViewModel2).run() }
    }

    /** The captured frame could not be written: no step is recorded and the capture ends. */
    fun onSaveFailed() = startRefine()

    data class CaptureUIState(val capturing: Boolean)
}
