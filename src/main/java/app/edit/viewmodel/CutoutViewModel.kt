package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.events.EventBus
import app.history.ModeUndoController
import app.actions.HistoryResettable
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.smarx.notchlib.INotchScreen
import app.callback.RenderCallback
import app.editor2.EditorManager
import app.ui.edit.SwitchableAction
import hb.CacheStore
import app.image.MediaScanUtils
import app.executor.DeferredTaskQueue
import app.executor.ThreadSchedule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callback.ResultCallback
import app.image.ImageUtils
import doodle.DoodleTouchHandler
import app.events.model.ResetEvent
import app.events.model.SaveEvent
import app.model2.Scene
import app.editor4.ShadowBitmapController
import app.edit.ImageEditState
import app.edit2.ReshapeRepository
import app.data2.ItemState
import app.data2.EditStep

/**
 * Receives the mask result through accept, restores the touch handler on history reset, and
 * handles save completion through onFinish.
 */
class CutoutViewModel : BaseEditViewModel(), ResultCallback<Any?>, HistoryResettable,
    RenderCallback {

    var notchScreenInfo: INotchScreen.NotchScreenInfo? = null
    var maskMode = 0
    val cacheStore = CacheStore()
    val hostBinder = ShadowBitmapController().also { it.cutoutViewModel = this }
    val sessionRepo = ReshapeRepository.getInstance(Dispatchers.IO)
    /**
     * The shared ModeUndoController instance is given this view model as both its history listener
     * and its render callback.
     */
    val toolRunner = ModeUndoController.HOLDER.getInstance6().also {
        it.sessionCallback = this
        it.uiCallback = this
    }
    /**
     * Stays -1 until setStepMode runs; accept reads the property's stepMode, not this field.
     */
    @set:JvmName("setStepModeValue") var stepMode = -1
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    override fun onCleared() {
        if (toolRunner.sessionCallback === this) toolRunner.sessionCallback = null
        if (toolRunner.uiCallback === this) toolRunner.uiCallback = null
        super.onCleared()
    }

    // Writes the current mask and step mode back into the cutout property
    override fun onStateChanged(canUndo: Boolean, canRedo: Boolean) {
        // canUndo and canRedo are ignored. With no image item, getCutoutProperty returns a
        // throwaway CutoutProperty and these writes are lost.
        getCutoutProperty().brush.type = maskMode
        getCutoutProperty().brush.index = stepMode
    }

    override fun resetHistory() {
        // Only a CutoutTouchHandler gets the current step's state back; any other handler is left
        // as it is.
        val handler = GLTouchManager.getInstance().touchData
        if (handler is DoodleTouchHandler) {
            handler.setMaskState(toolRunner.session.mask)
        }
    }

    fun submitCutoutTask() {
        // The copy is prepared and recorded, so prepareForStep never touches the live container
        // item.
        val item = EditorManager.getInstance(AppApplication.mContext).containerItem.copy()
        item.resetTransform()
        toolRunner.pushStep(
            ItemState(com.google.android.play.core.integrity.EditStepTypes.q, 11, item)
        )
    }

    /** The tool the cutout page opens when none was picked before it was ready: the first one (background). */
    fun getDefaultChoice(): app.curve.BottomItemData.FilterChoice? = app.curve.BottomItemData.filterChoices.firstOrNull()

    fun getCutoutProperty(): ImageEditState {
        ContainerHelper.getContainerItem()
        // Without an image item a new CutoutProperty comes back, so callers never see null, but
        // nothing written to it is kept.
        if (ContainerHelper.getContainerItem().getImageItem() == null) {
            return ImageEditState()
        }
        return ContainerHelper.getContainerItem().getImageItem()!!.mCutoutProperty
    }

    fun applyMaskBitmap(maskPair: Pair<String, Bitmap>?, maskInverse: Boolean) {
        // A null pair does nothing and leaves any pending mask in place.
        maskPair ?: return
        DeferredTaskQueue.getInstance().runOrQueue({ ApplyMaskTask(maskPair.second, this, app.ui.edit.FlagSetConsumer()).invoke() })
        getCutoutProperty().brush.let {
            // The task holds maskPair, not pendingMask. Clearing the field after recycling keeps
            // the recycled bitmap from being used or recycled again.
            ImageUtils.recycleBitmap(it.bitmap)
            it.bitmap = null
        }
    }

    fun setStepMode(stepMode: Int) {
        getCutoutProperty().brush.index = stepMode
        this.stepMode = stepMode
        // Property and field are updated first, so the posted action sees the new mode. Only mode
        // 1 posts an action.
        if (stepMode == 1) {
            DeferredTaskQueue.getInstance().runOrQueue { SwitchableAction(this, 1)() }
        }
    }

    fun applyScaledCutout() {
        val property = getCutoutProperty()
        val maskMatrix = property.brush.drawing
        // Bounds are measured at container size, e.g. a 512x512 mask on a 2048x1536 container is
        // scaled to 2048x1536.
        val maskBitmap = Bitmap.createScaledBitmap(
            property.brush.maskBitmap,
            EditorManager.getInstance(AppApplication.mContext).containerItem.width,
            EditorManager.getInstance(AppApplication.mContext).containerItem.height,
            true
        )
        val previewMask = ImageUtils.getNonTransparentBounds(maskBitmap)
        ImageUtils.recycleBitmap(maskBitmap)
        maskMatrix?.setRectBounds(previewMask)
    }

    fun setMaskVisible(visible: Boolean) {
        val property = getCutoutProperty()
        property.brush.let {
            // Visible maps to mask mode 0 and hidden to 1. The field and the property always get
            // the same value.
            if (visible) {
                it.type = 0
                maskMode = 0
            } else {
                it.type = 1
                maskMode = 1
            }
        }
    }

    override fun accept(result: Any?) {
        // Result must be a non-null Boolean; the cast sits outside the try.
        val applied = result as Boolean
        try {
            if (applied) {
                val cropProperty = getCutoutProperty()
                cropProperty.brush.type = maskMode
                // This reads the property's step mode, not the view model's stepMode field.
                if (cropProperty.brush.index == 1) {
                    viewModelScope.launch(
                        exceptionHandler,
                        block = { CutoutDetachJob.run(this@CutoutViewModel, cropProperty.brush) }
                    )
                } else {
                    EventBus.getInstance()
                        .post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.q))
                }
            }
            // Runs for both true and false results, and is skipped only when a step above throws.
            setBusy(true)
        } catch (ignored: Throwable) {
        }
    }

    override fun exportBitmap(bean: Scene, host: EditStep?, bitmap: Bitmap?, success: Boolean) {
        // The bitmap and success arguments are ignored. The saved path is scanned so the media
        // store sees the new file.
        MediaScanUtils.scanFile(AppApplication.mContext, bean.getImageItem().mPath)
        EventBus.getInstance().post(SaveEvent())
        DeferredTaskQueue.getInstance().runOrQueue(CutoutUiTask(this, 0))
        ThreadSchedule.runOnMain(ExportTask(bean, this))
    }

    override fun onFinished() {
    }

    /** A detach (press on the preview) is running; further presses wait. */
    var isDetaching = false

    private val detachEditState = app.cutout.DetachEditState()

    fun getEditState(): app.cutout.DetachEditState = detachEditState

    val renderController = app.cutout.CutoutRenderController()

    val layerStack = app.cutout.CutoutLayerStack()

    /** The page's state is being saved (a detach started). */
    fun saveState() {
        saveState.postValue(BaseEditViewModel.SaveUIState(true))
    }

    fun setSelectedIndex(index: Int) {
        layerStack.selection.index = index
    }

    /** The extra layer's texture is readied before it is dropped: the preview is redrawn from the main layers. */
    fun prepareTexture() {
        layerStack.mode = 0
    }

    /** Drops the extra layers' textures. */
    fun removeExtraTexture() {
        layerStack.extraLayers.clear()
    }

    /** Redraws the preview ([full]: also the viewport). */
    fun updatePreview(full: Boolean) {
        app.editor.EventLogger.log(full, EventBus.getInstance())
    }

    /** An apply is running; further apply taps are refused. */
    var isApplying = false

    /** The cutout page's steps, current step and mask. */
    @get:JvmName("cutoutEditState")
    val editState = app.cutout.CutoutEditState(this)

    /** One page opened in the cutout menu. */
    class Panel(val fragmentClass: Class<*>?)

    /** The pages opened in the cutout menu, newest last (nothing opens one yet). */
    val panels = ArrayList<Panel>()

    fun currentPanel(): Panel = panels.lastOrNull() ?: Panel(null)

    /**
     * Leaves the current page of the menu. [discard] drops that page's session edits (the main
     * history stays); [animate] has no counterpart here.
     */
    fun navigateBack(discard: Boolean, animate: Boolean) {
        panels.removeLastOrNull()
        if (discard) toolRunner.setMode(0)
    }

    /** Leaves the page when nothing was recorded: no step, no apply. */
    fun exitWithoutChanges() {
        isApplying = false
        finished.postValue(true)
    }
}
