package app.edit.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.capture2.BitmapProcessor
import app.edit2.ReshapeRepository
import app.edit2.ReshapeRepository2
import app.data2.PointArrayStep
import app.executor.ThreadSchedule
import app.editor.EventLogger
import app.editor4.ReshapeController
import app.events.EventBus
import app.image.ImageUtils
import app.makeup.state.DetectState
import app.result.ListResult
import app.version.VersionFactory
import app.image.ColorUtils
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import state.GalleryItemState
import java.lang.ref.WeakReference

/**
 * Reshape page [5]: the touch controller of the selected tool (5001 reshape ... 5007 lite) and the
 * states its page observes.
 */
class ReshapeViewModel : BaseEditViewModel2(), ReshapeRepository2.ProgressListener, FloatArrayListener {
    @JvmField val reshapeController = ReshapeController()

    /** Mask detect and capture progress. */
    @JvmField val progressState = MutableLiveData<DetectState>()
    @JvmField val statusState = MutableLiveData<DetectState>()
    /** Detection started from the enhance switch. */
    @JvmField val detectState = MutableLiveData<DetectState>()
    @JvmField val loadingState = MutableLiveData<Boolean>()
    @JvmField val bgProtectEvent = MutableLiveData<Boolean>()
    /** false while the reshape mesh is prepared, true once it is in place. */
    @JvmField val dialogState = MutableLiveData<Boolean>()
    /** Set once the mask holders have been cleared. */
    @JvmField val progress = MutableLiveData<Boolean>()
    /** Items of the background-protect row. */
    @JvmField val resultState = MutableLiveData<ListResult<*>>()

    /** Portrait matting and removal models (detection, protect). */
    val modelLoader: ReshapeRepository2 = ReshapeRepository2.getInstance(Dispatchers.IO)
    val reshapeRepository: ReshapeRepository = ReshapeRepository.getInstance(Dispatchers.IO)

    /** The last brush frame the controller committed to history. */
    @JvmField val bitmapCache = BitmapHolder()
    /** The mask captured from the brush frame, applied to the controller. */
    @JvmField val maskHolder = BitmapHolder()
    /** Detection results: the portrait mask, the image without the person, the mask source. */
    @JvmField val resultHolder = BitmapHolder()
    @JvmField val originalHolder = BitmapHolder()
    @JvmField val sourceHolder = BitmapHolder()

    /** Both matting models are loaded, so detection and background protect can run. */
    @JvmField val protectState = ModelState()

    /** Background-protect strength and edge range (0..1) handed to the controller after a detection. */
    class ProtectSetting(var value: Float) {
        fun current(): Float = value
    }
    @JvmField val protectStrength = ProtectSetting(1f)
    @JvmField val protectRange = ProtectSetting(0f)

    @JvmField var applying = false
    var loading = false

    // Strength of each tool (menu id), 0 until set.
    private val strengths = HashMap<Int, Float>()

    init {
        reshapeController.historyListener = this
    }

    /** A bitmap slot; release() recycles the bitmap it holds. */
    class BitmapHolder {
        var baseBitmap: Bitmap? = null

        fun put(bitmap: Bitmap?) {
            baseBitmap = bitmap
        }

        fun get(): Bitmap? = baseBitmap
        fun getBitmap(): Bitmap? = baseBitmap

        fun release() {
            ImageUtils.recycleBitmap(baseBitmap)
            baseBitmap = null
        }

        fun clear() = release()
    }

    inner class ModelState {
        fun isReady(): Boolean = modelLoader.isModelReady()
    }

    /** Outcome of a reshape run: finished, and whether it worked. */
    data class BodyAdjustment(val isComplete: Boolean, val isSuccess: Boolean)

    /** Touches go to the tool with this menu id. */
    fun selectMenu(menuId: Int) {
        reshapeController.nowPropertyKey = menuId
    }

    fun getStrength(id: Int): Float = strengths[id] ?: 0f

    fun setStrength(strength: Float, id: Int) {
        strengths[id] = strength
    }

    /** The mesh is ready (loadReshapeData has run). */
    fun isInitialized(): Boolean = dialogState.value == true

    /** A detection result is kept from an earlier run. */
    fun hasDetectResult(): Boolean = ImageUtils.isValid(resultHolder.get())

    /** Starts the model download needed for background protect; its progress reaches the page's listener. */
    fun requestBgProtect() {
        modelLoader.refreshDownloadState()
    }

    /** Detection can't run yet: the models are fetched. */
    fun showUnavailable() {
        modelLoader.refreshDownloadState()
    }

    /** Builds the shared reshape mesh and hands it to the controller. */
    suspend fun loadReshapeData() = initMashData(this)

    /** Puts the mesh on the current layer, as a step when addToHistory. */
    fun runReshape(mesh: FloatArray, addToHistory: Boolean) {
        val property = reshapeController.getCurrentItem()?.border
        if (property != null) {
            property.setInputMatrix(mesh)
            property.useInput = true
            property.setAddToHistory(addToHistory)
            // The mesh as loaded is the first step of the reshape history (undo goes back to it).
            if (addToHistory) {
                recordedCount = property.addToHistoryCount
                AddOperationStepAction(PointArrayStep(com.google.android.play.core.integrity.EditStepTypes.g).apply { points = mesh.copyOf() }, true, this).invoke()
            }
        }
        EventLogger.refresh(addToHistory, EventBus.getInstance())
    }

    // addToHistoryCount of the layer's reshape when its mesh was last recorded as a step.
    private var recordedCount = -1L

    /**
     * The mesh the GL filter computed (PendingCache.floatListener while the page is open): a frame
     * that ends a touch (addToHistory) is recorded once as a reshape step, on the main thread.
     */
    override fun onValues(values: FloatArray) {
        val property = reshapeController.getCurrentItem()?.border ?: return
        if (!property.addToHistory || property.addToHistoryCount == recordedCount) return
        recordedCount = property.addToHistoryCount
        val step = PointArrayStep(com.google.android.play.core.integrity.EditStepTypes.g).apply { points = values.copyOf() }
        ThreadSchedule.runOnMain { AddOperationStepAction(step, false, this).invoke() }
    }

    /** The captured protect mask goes to the controller again. */
    fun applyResultToController() {
        reshapeController.setMask(maskHolder.get())
    }

    /** Renders the reshaped image on this device; ReshapeViewModelCallback gets the result. */
    fun applyLocally() {
        BitmapProcessor.getInstance().processAndSave(
            VersionFactory.buildVersion(com.google.android.play.core.integrity.EditStepTypes.g, 5),
            ReshapeViewModelCallback(this)
        )
    }

    /** The controller's brush frame: a committed frame is kept, an uncommitted one (null) is not. */
    fun accept(bitmap: Bitmap?) {
        if (bitmap != null) bitmapCache.put(bitmap)
    }

    fun reset() {
        applying = false
        loading = false
        reshapeController.resetTouch()
    }

    /** Download of the protect models, as the page shows it (ReshapeStateCallback). */
    @JvmField val downloadState = MutableLiveData<GalleryItemState>()

    init {
        modelLoader.listener = WeakReference(this)
    }

    override fun onProgress(progress: Float, totalProgress: Float, label: String?) {
        downloadState.postValue(GalleryItemState(1, label.orEmpty(), totalProgress))
    }

    override fun onLoadComplete(label: String?) {
        downloadState.postValue(GalleryItemState(2, "", 100f))
    }

    /** Offline the failure is shown as "no network". */
    override fun onLoadFailed(label: String?) {
        val status = if (ColorUtils.isNetworkConnected(AppApplication.mContext)) 3 else 4
        downloadState.postValue(GalleryItemState(status, "", 0f))
    }

    companion object {
        @JvmStatic
        fun getAppContext(): Context = AppApplication.mContext
    }
}
