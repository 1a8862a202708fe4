package app.face

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Parcelable
import app.editor2.EditorManager
import app.model2.Scene
import app.params.FaceParams
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import androidx.lifecycle.MutableLiveData
import app.curve.FragmentTabs
import app.detect.FaceAdjustProperty
import app.edit.viewmodel.BaseEditViewModel2
import app.edit.viewmodel.FaceDetectObserver4
import app.editor.EventLogger
import app.events.EventBus
import app.facedetect.DetectStateObserver
import app.facedetect.FaceDetectProcessorWrapper
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.CancelApplyRequest
import app.makeup.state.DetectUIState
import app.makeup.state.InternalAnimation
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.TitleContentRequest
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import detect.DetectStatus

/**
 * Face page [3] (BottomFaceFragment and its sub-pages): face detection of the photo, the selected
 * face, the face edits of this session and the states the pages observe.
 */
class FaceViewModel : BaseEditViewModel2() {

    /** The page is closing: its handlers stop taking input. */
    var isExiting = false

    /** An apply or cancel is running. */
    @JvmField var busy = false

    /** Detected faces of the photo, kept by the face repository. */
    val faceDetectCache: FacePageInfoRepository
        get() = FacePageInfoRepository.getInstance()

    /** Faces picked on the photo; a new detection clears them. */
    val faceSelection = FaceSelection()

    /** What the page shows of the detection (loading, found, none). */
    var faceDetectState = DetectUIState(DetectStatus.None)

    /** Registered with FaceDetectProcessorWrapper while the page is open. */
    val detectObserver: DetectStateObserver = FaceDetectObserver4(this)

    /** Face edits of this session by face id. */
    @JvmField val presetStore = PresetStore()

    val selectedFaceId = MutableLiveData<Int>()
    val loadingState = MutableLiveData<Boolean>()
    /** The applied face edit could not be saved. */
    val errorEvent = MutableLiveData<Boolean>()
    val cancelApplyRequest = MutableLiveData<CancelApplyRequest>()

    // States the page observes (BottomFaceFragment.initView).
    val dispatchData = MutableLiveData<Boolean?>()
    val seekbarData = MutableLiveData<RequestUnLockInfo>()
    val containerShowData = MutableLiveData<Boolean>()
    val stickerBlendData = MutableLiveData<Any?>()
    val editPanelData = MutableLiveData<FragmentTabs.TabSpec?>()
    /** Whether the selected face has edits. */
    val editStateData = MutableLiveData<Boolean?>()
    val faceBoundsData = MutableLiveData<Boolean?>()
    /** Title of the bottom toolbar. */
    val titleContent = MutableLiveData<TitleContentRequest>()
    /** A face picked by its index in the detection. */
    val makeupSelectionData = MutableLiveData<Int?>()
    /** Unlock requests of the face pages: the same stream the page's unlock handler observes (SeekbarCallback 2). */
    val requestUnlockLiveData: MutableLiveData<RequestUnLockInfo> get() = seekbarData
    /** Panel tab of the page; a tab with no page (FragmentTabs.HIDE) leaves the page as it is. */
    val panelState: MutableLiveData<FragmentTabs.TabSpec?> get() = editPanelData
    /** Outline animation posted before a page switch (face presets page). */
    val animationLiveData = MutableLiveData<InternalAnimation>()

    // Control panel of the face adjust page (FaceAdjustFragment2).
    val isPanelHidden = MutableLiveData<Boolean>()
    var isPanelInitialized = false
    /** Asks the face adjust page to show its panel again. */
    val refreshEvent = MutableLiveData<Boolean>()
    /** Scroll state of the sub list, kept while the panel is away. */
    var subListState: SubListState? = null
    /** Fade of the bottom layout that goes with the panel. */
    val bottomLayoutData = MutableLiveData<AlphaAnimationRequest>()

    /** Shows the bottom layout with the panel: faded in over 200 ms when animate, else at once. */
    fun showControlPanel(animate: Boolean) {
        updateBottomLayout(if (animate) 200L else 0L, true)
    }

    /** The last successful detection, as the face page reads it (detectResult.faceData.faces). */
    val detectResult: DetectResult?
        get() = faceDetectState.detectProperty?.let { result ->
            DetectResult(FaceData(result.faceDetectInfos.map { DetectedFace(it.faceIndex, it.points, it.faceRect) }))
        }

    class DetectResult(val faceData: FaceData)
    class FaceData(val faces: List<DetectedFace>)
    class DetectedFace(val faceId: Int, val points: List<PointF3D>?, val bounds: RectF)

    /** Params of each detected face, by the face's own id, kept while the page is open. */
    val paramsStore = ParamsStore()

    class ParamsStore {
        val cachedParams = HashMap<Int, FaceParams>()
    }

    /** The face edit shown: the params of the selected face and the photo container. */
    val renderer = FaceRenderer()

    class FaceRenderer {
        private val editingItem = EditItem()

        fun currentEditingItem(): EditItem? = editingItem

        fun currentContainer(): Scene = EditorManager.getInstance(AppApplication.mContext).containerItem
    }

    class EditItem {
        val faceParams: FaceParams? = FaceParams()
    }

    /** Held app-wide while the page is open (FaceCallbackHolder): renders the face edits again. */
    val faceCallback: () -> Unit = { refreshFaces() }

    /** Fades the bottom layout in (show) or out over duration ms. */
    fun updateBottomLayout(duration: Long, show: Boolean) {
        bottomLayoutData.value = if (show) AlphaAnimationRequest(true, 0f, 1f, duration)
        else AlphaAnimationRequest(false, 1f, 0f, duration)
    }

    class SubListState(val state: Parcelable, val minorId: Int)

    class FaceSelection {
        val selectedFaces = LinkedHashSet<Int>()
    }

    class PresetStore {
        @JvmField val items = LinkedHashMap<Int, FaceAdjustProperty>()
    }

    /** Maps a point given inside rect (from its top left) through matrix. */
    fun mapToPreview(x: Float, y: Float, rect: RectF, matrix: Matrix): PointF {
        val point = floatArrayOf(rect.left + x, rect.top + y)
        matrix.mapPoints(point)
        return PointF(point[0], point[1])
    }

    /** Drops this session's face edits and renders the photo without them. */
    fun reset() {
        presetStore.items.clear()
        faceSelection.selectedFaces.clear()
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    /** Forgets which faces are selected (the exit path of BottomFaceFragment). */
    fun clearSelection() {
        faceSelection.selectedFaces.clear()
    }

    /** Renders the photo again with the current face edits. */
    fun refreshFaces() {
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    /** Stops listening to face detection and forgets the selection. */
    fun releaseResources() {
        FaceDetectProcessorWrapper.getInstance().deleteObserver(detectObserver)
        faceSelection.selectedFaces.clear()
        faceDetectState = DetectUIState(DetectStatus.None)
    }
}
