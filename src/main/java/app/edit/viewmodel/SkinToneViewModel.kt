/*
 * Holds the skin tone page's state and produces its skin mask. processMask runs on viewModelScope.
 * It reuses the processor's last matted bitmap when valid; otherwise it loads the first layer's
 * asset at the navigator's mask size and mattes it. It then stores the result in maskHolder and
 * posts a LoadState. An AtomicBoolean allows one run at a time, and processSkinMask starts a run
 * after the model download when pending is set.
 */
package app.edit.viewmodel

import app.viewmodel3.ToolViewModel
import app.editor2.EditorManager
import logging.Logger
import app.navigation.FragmentNavigator
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.edit.MaskProperty2
import app.events.EventBus
import callback.ResultCallback
import app.makeup.state.SingleLiveEvent
import app.makeup.state.BaseViewModel.LoadState
import app.skin.SkinMattingManager
import app.editor4.ImageBitmapController
import app.image.ImageUtils
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class SkinToneViewModel : ResourceLoaderViewModel(), ResultCallback<Any?> {
    val skinFoundation = MutableLiveData<SkinFoundationEntity?>()

    /**
     * Its resultConsumer is set to this view model in init, so its results arrive in accept.
     */
    val maskHolder: ImageBitmapController = ImageBitmapController()
    val maskReady = MutableLiveData<Boolean>()
    private val maskEvents = SingleLiveEvent<LoadState>()
    val loading = MutableLiveData<Boolean>()
    val toolState = MutableLiveData<ToolViewModel.ToolState>()
    private val refreshEvent = SingleLiveEvent<Boolean>()

    /** The page's streams under the names the tone page observes: apply finished, mask/foundation state changed. */
    val applyFinished: androidx.lifecycle.LiveData<Boolean> get() = refreshEvent
    val foundationsChanged: androidx.lifecycle.LiveData<LoadState> get() = maskEvents

    val maskProcessor = SkinMattingManager.getInstance()
    /**
     * Set by compareAndSet in processMask and cleared on every exit of the launched coroutine,
     * including failure and cancellation.
     */
    private val processing = AtomicBoolean(false)
    var hasMask = false
    var pending = false

    /** Set by BottomToneFragment when the tone is confirmed or reset; input is ignored from then on. */
    var isConfirming = false

    /** Cleared by BottomToneFragment when its panel opens. */
    var isModified = false

    /** True while the skin model downloads (postSkinToneState); the page shows its download dialog. */
    val downloadState = MutableLiveData<Boolean>()
    /**
     * Created in init and removed from the processor's listeners in onCleared.
     */
    val detectListener: SkinToneLoadListener

    init {
        detectListener = SkinToneLoadListener(this)
        maskHolder.resultConsumer = this
    }

    /**
     * Both values are posted, so this can be called off the main thread; the loading flag is
     * mirrored into downloadState.
     */
    fun postSkinToneState(progress: Float, loading: Boolean, success: Boolean) {
        maskEvents.postValue(LoadState(progress, loading, success))
        downloadState.postValue(loading)
    }

    /** Called by the model download listener once the download succeeded. */
    fun processSkinMask() {
        // The download is over, so its dialog goes away.
        downloadState.postValue(false)
        Logger.d("AiIdentifyViewModel", "skipDownload=true, pending=$pending")
        // Retries processMask only if a request is pending and the processor is initialised.
        if (pending && maskProcessor.isLoaded()) processMask()
    }

    /**
     * param must be a Boolean; null or any other type throws on the cast. True also posts the
     * apply-finished event, and the event bus post happens for true and false alike.
     */
    override fun accept(param: Any?) {
        if (param as Boolean) {
            refreshEvent.postValue(true)
        }

        EventBus.post(true, EventBus.getInstance())
    }

    override fun onCleared() {
        maskProcessor.listeners.remove(detectListener)
    }

    fun processMask() {
        Logger.d("SkinToneViewModel", "processMask")
        // Returns before taking the processing flag, so nothing is posted and a later call can
        // still run.
        if (!maskProcessor.isLoaded()) {
            return
        }
        // With no first layer or asset path there is nothing to matte.
        val assetPath =
            EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer()?.assetPath ?: return

        // A second call during a run is dropped rather than queued; it sees the current run's
        // LoadState instead.
        if (!processing.compareAndSet(false, true)) {
            Logger.d("SkinToneViewModel", "processMask is processing, wait for current result")
            return
        }


        viewModelScope.launch {
            try {
                val mask = withContext(Dispatchers.IO) {
                    // A valid cached matte skips both loading and matting.
                    val lastMattedBitmap: Bitmap? = maskProcessor.lastMattedBitmap
                    if (ImageUtils.isValid(lastMattedBitmap)) {
                        return@withContext lastMattedBitmap
                    }

                    val maskSize = FragmentNavigator.maskSize
                    // Loads a square image, e.g. a maskSize of 512 requests 512×512.
                    val maskImage = ItemImageLoader.loadItemImage(
                        maskSize,
                        maskSize,
                        AppApplication.mContext,
                        assetPath,
                        true
                    ).bitmap

                    if (!ImageUtils.isValid(maskImage)) {
                        return@withContext null
                    }

                    var matte: Bitmap? = null
                    try {
                        // matte is only called after checkAndLoad succeeds; a null or invalid
                        // result leaves matte null, which is reported as a failure.
                        if (maskProcessor.checkAndLoad()) {
                            val result = maskProcessor.matte(maskImage!!)
                            if (result != null && ImageUtils.isValid(result)) {
                                matte = result
                            }
                        }
                    } finally {
                        // Free the native matting model after every run
                        maskProcessor.mattingHolder.matting?.release()
                        // Reset in the same finally block as the release, so it happens even when
                        // matte throws.
                        maskProcessor.ready = false
                    }
                    matte
                }

                // A null mask keeps the previous bitmap in maskHolder.
                if (mask != null) {
                    maskHolder.bitmap = mask
                }
                // Cleared before posting, so an observer reacting to the LoadState can start a new
                // run.
                processing.set(false)
                // Success posts progress 1f with success true; no mask posts -1f with success
                // false, the same state as the exception path.
                maskEvents.postValue(LoadState(if (mask != null) 1f else -1f, false, mask != null))
            } catch (e: CancellationException) {
                processing.set(false)
                throw e
            } catch (e: Exception) {
                Logger.e("SkinToneViewModel", "processMask failed", e)
                processing.set(false)
                maskEvents.postValue(LoadState(-1f, false, false))
            }
        }
    }

    companion object {
        @JvmStatic
        fun getSkinFoundation(): MaskProperty2? {
            if (EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer() == null) {
                return null
            }
            return EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer().speed
        }
    }
}
