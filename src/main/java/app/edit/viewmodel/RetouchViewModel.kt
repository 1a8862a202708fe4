package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.callback.RenderCallback
import app.curve.SkinItemLists
import app.data2.ItemState
import app.editor.EventLogger
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.facedetect.DetectStateObserver
import app.facedetect.FaceDetectProcessorWrapper
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectState
import app.gl2.GlTextureInfo
import app.history.UndoRedoController
import app.image.ImageUtils
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.TitleContentRequest
import app.model2.Scene
import app.skin.SkinMattingManager
import app.ui.edit.PostedVisibilityCallback
import callback.ResultCallback

/**
 * State of the skin panel (BodyRouteFragment), shared with its sub-pages (SkinDetailFragment,
 * BottomToneFragment), which get it from their parent fragment.
 */
class RetouchViewModel : ViewModel() {

    companion object {
        /** Asks the editor for a full render of the current state. */
        fun postIntegrityEvent() {
            EventLogger.request(true, EventBus.getInstance())
        }
    }

    /** Undo/redo of the skin session; also the panel's undo controller. */
    val retouchSettings = UndoRedoController()

    /** BottomToneFragment's name for the same session history. */
    val editHistory: UndoRedoController get() = retouchSettings

    /** Re-renders after a session undo or redo. */
    val settingsListener = object : UndoRedoController.Listener {
        override fun onComplete() {
            refresh()
        }
    }

    /** After an undo or redo renders, the face data no longer matches the image. */
    val detectCallback = object : RenderCallback {
        override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
            FaceDetectProcessorWrapper.getInstance().markDirty()
        }

        override fun onFinished() {
        }
    }

    /** Matting used by the skin pages; released with this view model. */
    val textureHolder: SkinMattingManager = SkinMattingManager.getInstance()

    // The frame captured for the detail page, guarded by lock.
    val lock = Any()
    var originalBitmap: Bitmap? = null

    @Volatile
    var released = false
    @Volatile
    var finished = false
    @Volatile
    var saving = false
    @Volatile
    @set:JvmName("setActiveValue") var active = false

    var hostCallback: ResultCallback<Any?>? = null

    /** The skin texture captured when the panel opens. */
    val skinLiveData = MutableLiveData<GlTextureInfo>()
    val bottomLiveData = MutableLiveData<AlphaAnimationRequest>()
    val stateLiveData = MutableLiveData<TitleContentRequest>()
    /** The selected item; null returns to the menu. */
    val resultLiveData = MutableLiveData<SkinItemLists.SkinItem?>()
    /** true once an applied edit is recorded. */
    val progressLiveData = MutableLiveData<Boolean>()
    /** false once a discarded edit is cleared. */
    val eventLiveData = MutableLiveData<Boolean>()
    val messageLiveData = MutableLiveData<Boolean>()
    val showDialog = MutableLiveData<Boolean>()
    val adjustParams = MutableLiveData<SeekbarControlInfo>()

    /** Loading shown while a sub-page applies. */
    val overlayState = MutableLiveData<Boolean>()
    /** Apply (true) or cancel (false) request for the open sub-page. */
    val refreshEvent = MutableLiveData<Boolean>()
    /** Set by a sub-page once it has closed. */
    val closeEvent = MutableLiveData<Any?>()

    private val closeObserver = Observer<Any?> { resultLiveData.value = null }

    val enabledFlag = CompareFlag()

    init {
        closeEvent.observeForever(closeObserver)
    }

    /** Before/after comparison state of the panel. */
    inner class CompareFlag {
        var enabled = false

        /** The scene the comparison renders. */
        fun renderParams(): Scene? = retouchSettings.getCurrentStep()?.containerItem
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    /** No apply is taken while a sub-page animates. */
    fun setAnimating(animating: Boolean) {
        saving = animating
    }

    /** Fades the panel's bottom guide in or out. */
    fun playPanelAnimation(duration: Long, show: Boolean) {
        bottomLiveData.value = if (show) {
            AlphaAnimationRequest(true, 0f, 1f, duration)
        } else {
            AlphaAnimationRequest(false, 1f, 0f, duration)
        }
    }

    /** Re-renders the current session state. */
    fun refresh() {
        retouchSettings.applyOperation()
        postIntegrityEvent()
    }

    /**
     * (true, false) asks the open sub-page to apply, (false, true) to cancel; loading shows while it
     * applies. (false, false) only hides the loading.
     */
    fun setLoadingDialog(apply: Boolean, cancel: Boolean) {
        overlayState.value = apply
        if (apply || cancel) {
            refreshEvent.value = apply
        }
    }

    /** The step being recorded gets the session's edited texture. */
    fun syncTextureConfig(step: ItemState) {
        val edited = retouchSettings.getTextureInfo(1) ?: return
        step.containerItem.getLayer()?.textureSecondary = edited
    }

    /** Called once the applied step has rendered. */
    fun runPostSaveCheck() {
        FaceDetectProcessorWrapper.getInstance().markDirty()
        retouchSettings.clearSession()
        progressLiveData.postValue(true)
        hostCallback?.accept(true)
    }

    /** Discards the skin edit: the base step renders again and the panel closes. */
    fun clearRetouchState() {
        val base = retouchSettings.history.getBaseStep()
        retouchSettings.clearSession()
        if (base != null) {
            retouchSettings.applyOperation(base)
        }
        postIntegrityEvent()
        eventLiveData.postValue(false)
        hostCallback?.accept(false)
    }

    /** Drops the captured frame and releases the matting on the render thread. */
    fun release() {
        released = true
        val bitmap: Bitmap?
        synchronized(lock) {
            bitmap = originalBitmap
            originalBitmap = null
        }
        ImageUtils.recycleBitmap(bitmap)
        DeferredTaskQueue.getInstance().runOrQueue { ReleasePortraitTask(this).invoke() }
    }

    override fun onCleared() {
        closeEvent.removeObserver(closeObserver)
        hostCallback = null
        release()
    }

    /** Waits for the face engine to start, then reports whether it did. */
    class InitListener(private val callback: PostedVisibilityCallback) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            callback.accept(success)
        }
    }

    /** Reports the end of a face detection once: true with a face, false otherwise. */
    class DetectCallback(private val callback: PostedVisibilityCallback) : DetectStateObserver() {
        private var reported = false

        override fun onStateChanged(status: DetectStatus<*>) {
            if (reported) return
            when (status.detectState) {
                FaceDetectState.SUCCESS -> {
                    reported = true
                    callback.accept(!status.items.isNullOrEmpty())
                }
                FaceDetectState.FAILED -> {
                    reported = true
                    callback.accept(false)
                }
                else -> {}
            }
        }
    }
}
