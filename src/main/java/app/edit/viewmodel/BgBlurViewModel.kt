package app.edit.viewmodel

import app.editor.EventLogger
import app.analytics2.ModulesEventHelper
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.billing2.SubscriptionManager
import app.curve.BlurItemLists
import app.edit.BrushProperty
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.navigation.FragmentNavigator
import doodle.DoodleTouchHandler
import app.editor4.DrawBitmapController
import app.events.model.ResetEvent
import app.events.EventBus
import app.history.ProxyHistoryManager
import app.image.ImageUtils
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.matting.PortraitMattingProcessor
import callback.ResultCallback
import app.model2.ItemImageLoader
import app.actions.HistoryResettable

class BgBlurViewModel : BaseEditViewModel2(), ResultCallback<Boolean>, HistoryResettable {

    val drawController = DrawBitmapController()
    val mattingProcessor = PortraitMattingProcessor.getInstance()
    private val historyManager = ProxyHistoryManager.instanceProvider.getInstance()
    /**
     * 0 allows one retry; set to 1 after the first failure and reset to 0 on success.
     */
    private var retryCount = 0

    /** Set when the page starts leaving (exitLevel2); later preview toggles are ignored. */
    var isExited = false

    /** Posted when the page's guide banner should be re-shown for the current edit level. */
    val mGuideUiState = MutableLiveData<Boolean>()

    /** Drops the portrait matting mask and engine, so the next requestMask loads them again. */
    fun releaseMatting() {
        ImageUtils.recycleBitmap(mattingProcessor.mattingMask)
        mattingProcessor.mattingMask = null
        mattingProcessor.matchingEngine.matting?.release()
        mattingProcessor.ready = false
    }

    init {
        // Clears pending events and sets the module name before anything here can be tracked.
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_BgBlur"
        // Both history and drawing report through accept.
        historyManager.callback = this
        drawController.bgBlurViewModel = this
    }

    override fun onCleared() {
        if (historyManager.callback === this) historyManager.callback = null
        super.onCleared()
    }

    /**
     * startCallback always gets true first. An uninitialized processor reports false; no selected
     * item returns without calling resultCallback.
     */
    fun requestMask(startCallback: ResultCallback<Boolean?>?, resultCallback: ResultCallback<Boolean?>?) {
        startCallback?.accept(true)
        if (!mattingProcessor.isLoaded()) {
            resultCallback?.accept(false)
            return
        }
        com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem
        val selectedItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem.getSelectedItem()
        if (selectedItem == null) {
            return
        }
        processMask(resultCallback, startCallback)
    }

    private fun processMask(
        resultCallback: ResultCallback<Boolean?>?,
        startCallback: ResultCallback<Boolean?>?
    ) {
        viewModelScope.launch {
            // Loading and matting run on IO; layer updates and callbacks switch back to Main.
            withContext(Dispatchers.IO) {
                val context = AppApplication.mContext
                val manager = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
                val selectedItem = manager.containerItem.getSelectedItem()
                // A missing item or invalid bitmap yields a null mask, taking the failure path.
                val sourceBitmap = if (selectedItem != null) {
                    ItemImageLoader.loadItemImage(FragmentNavigator.DEFAULT_SIZE, FragmentNavigator.DEFAULT_SIZE, AppApplication.mContext, selectedItem.assetPath, true).bitmap
                } else {
                    null
                }
                val maskBitmap = if (ImageUtils.isValid(sourceBitmap)) {
                    mattingProcessor.matteSafely(sourceBitmap!!)
                } else {
                    null
                }
                if (ImageUtils.isValid(maskBitmap)) {
                    // Reset so a later failure gets its own retry.
                    retryCount = 0
                    withContext(Dispatchers.Main) {
                        val layer = getCurrentLayer()
                        if (layer != null) {
                            val progress = layer.progress
                            // -1 means unset and is applied as 100. A stored value such as 40 is
                            // passed unchanged; applyProgress still fills the missing mask.
                            applyProgress(if (progress == -1) 100 else progress)
                        }
                        resultCallback?.accept(true)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // Retry the mask request once before reporting failure
                        if (retryCount <= 0) {
                            retryCount = 1
                            // Goes back through requestMask, so startCallback receives true a
                            // second time.
                            requestMask(startCallback, resultCallback)
                        } else {
                            resultCallback?.accept(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * No-op after disposal, with no selected layer, or when progress is unchanged and the layer
     * has its mask.
     */
    fun applyProgress(progress: Int) {
        if (isExited) {
            return
        }
        val layer = getCurrentLayer()
        if (layer == null || layer.progress == progress && ImageUtils.isValid(layer.brushBitmap)) {
            return
        }
        // Only a missing mask is filled from the processor; a valid existing mask is kept.
        if (!ImageUtils.isValid(layer.brushBitmap)) {
            val bitmap = mattingProcessor.mattingMask
            if (ImageUtils.isValid(bitmap)) {
                layer.brushBitmap = bitmap
            }
        }
        layer.progress = progress
        layer.update()
        EventLogger.requestRender(true, null)
    }

    /**
     * Without a valid mask this value is dropped; once the mask arrives, the layer's stored
     * progress (or 100) is applied instead.
     */
    fun setProgress(progress: Int) {
        if (!ImageUtils.isValid(this.mattingProcessor.mattingMask)) {
            requestMask(null, null)
            return
        }
        applyProgress(progress)
    }

    /**
     * A blur, bokeh or glitch type was picked: the current layer takes the item id as its type
     * and that type's default hardness and size. No-op without a selected layer.
     */
    fun onStrengthSelected(type: Int) {
        val layer = getCurrentLayer() ?: return
        layer.type = type
        layer.updateFromType()
    }

    /**
     * true also posts a reset event; a render is requested either way.
     */
    override fun accept(t: Boolean) {
        if (t) {
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.p))
        }
        EventLogger.requestRender(true, null)
    }

    /** The blur was applied (the page's apply went through). */
    var isApplied = false

    /** The blur edit's render state and the event sink of its renderer. */
    class EditCore {
        class RenderState {
            var isDirty = false
        }

        private val renderState = RenderState()

        fun getRenderState(): RenderState = renderState

        /** Events for the renderer go out on the app bus (e.g. ResetEvent). */
        val eventHandler: (Any) -> Unit = { EventBus.getInstance().post(it) }
    }

    val editCore = EditCore()

    /** Redraws the preview ([full]: also the viewport). */
    fun updatePreview(full: Boolean) {
        EventLogger.requestRender(full, null)
    }

    /** Renders the whole image once more before it is captured. */
    fun captureFullImageTexture(full: Boolean) {
        EventLogger.requestRender(full, null)
    }

    /** Saves the blurred photo as the edit's result; the page closes when it is stored (finished). */
    fun capture(state: EditCore.RenderState, full: Boolean) {
        state.isDirty = false
        app.capture2.BitmapProcessor.getInstance().processAndSave(
            app.version.VersionFactory.buildVersion(7, 7),
            object : app.capture2.CaptureResultCallback {
                override fun onStart() {
                    showDialog.postValue(true)
                }

                override fun onError(exception: Exception) {
                    showDialog.postValue(false)
                }

                override fun onResult(editItem: app.format.EditItem, isOOM: Boolean) {
                }

                // The saved photo's scene is recorded as the editor's new step (as ExportTask does), then the page closes.
                override fun exportBitmap(
                    scene: app.model2.Scene,
                    timestampedStep: app.data2.EditStep?,
                    sourceBitmap: android.graphics.Bitmap?,
                    usePngFormat: Boolean,
                ) {
                    app.executor.ThreadSchedule.runOnMain {
                        app.editor2.EditorManager.getInstance(AppApplication.mContext).editHistory.record(scene)
                        showDialog.value = false
                        finished.value = true
                    }
                }
            },
        )
    }

    override fun resetHistory() {
        val handler = GLTouchManager.getInstance().touchData
        // Only a doodle handler receives the mask; it is null when history has no current item.
        if (handler is DoodleTouchHandler) {
            handler.setMaskState(historyManager.controller?.mask)
        }
    }

    companion object {
        /**
         * Null when no item is selected.
         */
        fun getCurrentLayer(): BrushProperty? {
            return if (com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem.getSelectedItem() != null) {
                com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem.getSelectedItem()!!.blur
            } else {
                null
            }
        }

        /**
         * A null item or unlockType 0 counts as available; otherwise the subscription decides.
         */
        fun isDownloaded(
            context: Context?,
            item: BlurItemLists.BlurItem?
        ): Boolean {
            if (item != null) {
                val type = item.unlockType
                if (type != 0) {
                    return SubscriptionManager.getInstance(context).isUnlocked(type, item.key)
                }
            }
            return true
        }
    }
}
