package app.edit.viewmodel

import explore.config.EffectItem
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ai.task.AiHairTaskProcessor
import app.ai.task.BaseAiTaskProcessor
import app.billing2.SubscriptionManager
import app.data2.BeautyLayer
import app.edit.LayerProperty
import app.editor4.DoodleBitmapController
import app.events.EventBus
import app.events.model.ResetEvent
import app.gl2.GlTextureInfo
import app.history.UndoRedoController
import app.itemtype.EditLevel
import app.makeup.state.BaseViewModel
import app.model2.TextureLayer
import app.ui.edit.HairFragment
import bribevel.HairProcessor
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.HairEditParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.google.android.play.core.integrity.EditStepTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** View model of the hair page [9]: hair edit types (cloud), hair part mask (local), colour state. */
class HairViewModel : ViewModel(), BaseAiTaskProcessor.TaskCallback {

    /** Cloud task progress shown by HairFragment. */
    enum class JobState { Running, Preparing, InProgress, Completed, Success }

    /** Hair part mask of the current image: segmentation type, mask bitmap, opacity. */
    class HairMaskState {
        var type = 0
        var bitmap: Bitmap? = null
        var scale = 0.7f
        var imagePath: String? = null
    }

    /** Hair colour result: rendered bitmap and its saved file, plus the brush mask. */
    class HairColorState {
        var bitmap: Bitmap? = null
        var path: String? = null
        var maskPath: String? = null
        var maskColor = 0
        var maskBitmap: Bitmap? = null
        var mode = 0
        var opacity = 0.7f
        var alpha = 0.72f

        /** This state as the image layer's hair colour property (TextureLayer.opacity) the renderer draws. */
        fun toLayerProperty(): LayerProperty = LayerProperty().also {
            it.type = mode
            it.alpha = alpha
            it.bitmap = bitmap
            it.path = path
        }
    }

    class FaceInfo(val faceRect: Rect)

    /** Told once the applied hair layer is in the history. */
    fun interface OnReadyCallback {
        fun onReady()
    }

    class StateFlowHolder {
        val flow = MutableSharedFlow<BaseViewModel.LoadState>(replay = 1)
        val taskState = MutableSharedFlow<Int>(replay = 1)
        val resetEvent = MutableLiveData<Boolean>()
        val isHairLoading = MutableLiveData<Boolean>()
        val processing = MutableStateFlow(false)
        /** Texture of the last rendered hair bitmap. */
        @JvmField val textureLiveData = MutableLiveData<GlTextureInfo>()
    }

    /** Tab badges and page flags of the hair menu. */
    class TabState {
        val hairstyleBadge = MutableLiveData<Boolean>()
        val effectBadge = MutableLiveData<Boolean>()
        val colorBadge = MutableLiveData<Boolean>()
        val needsUnlock = MutableLiveData<Boolean>()
        val detectState = MutableLiveData<Boolean>()
        val touchState = MutableLiveData<Boolean>()
        val transformDone = MutableLiveData<Boolean>()
        val isBleachMode = MutableLiveData<Boolean>()
    }

    class ResultHolder {
        val processingState = MutableStateFlow(0)
    }

    /** Cloud hair task: processor, its lifecycle hook, model readiness and last strength. */
    class HairTaskRepository {
        val processor = AiHairTaskProcessor()
        val loader = Loader()
        val strengthSource = StrengthSource()
        val lifecycleObserver = TaskLifecycleObserver(processor)

        class Loader {
            var ready = false
        }

        class StrengthSource {
            @get:JvmName("getStrengthValue") var strength = 0.6f
            fun getStrength(): Float = strength
        }

        class TaskLifecycleObserver(private val processor: AiHairTaskProcessor) : DefaultLifecycleObserver {
            // Set after the observer is added (its onCreate has run by then): it reaches the processor at once.
            var callback: HairViewModel? = null
                set(value) { field = value; processor.listener = value }

            override fun onCreate(owner: LifecycleOwner) {
                processor.listener = callback
            }

            override fun onResume(owner: LifecycleOwner) {
                processor.onResume()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                processor.listener = null
                callback = null
            }
        }
    }

    /** One hair edit request: the source image item, its params and whether the result is kept. */
    class HairEditController(val client: AiHairTaskProcessor) {
        var sourceItem: TextureLayer? = null
        var params: HairEditParams? = null
        var saveResult = false

        /** Decodes the source item's image file. */
        fun loadBitmap(): Bitmap = BitmapFactory.decodeFile(sourceItem!!.assetPath)
    }

    /** Source of the local hair part segmentation: the selected image item and the segmenter. */
    class HairMaskLoader {
        lateinit var _gridImageItem: TextureLayer
        val cracker: HairProcessor = HairProcessor.instanceHolder.getInstance()
        val imagePath: String? get() = _gridImageItem.assetPath

        fun loadSourceBitmap(): Bitmap = BitmapFactory.decodeFile(imagePath)
    }

    @JvmField val tag = "HairViewModel"

    /** The layer the hair colour is drawn on: the scene's first layer (its opacity property holds alpha and brightness). */
    class HairState {
        fun current(): TextureLayer? = app.editor2.EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer()
    }
    @JvmField val hairState = HairState()
    /** The colour page's opacity slider value, 0..100 (the colour alpha is value / 100). */
    var angle = 0f
    /** Hair colour brightness, -100..100 (0 = no change), from the colour page's slider. */
    @JvmField var brightness = 0f
    @JvmField val operationHistory: UndoRedoController = UndoRedoController.HOLDER.getInstance5()
    @JvmField val releaseState = MutableLiveData<Boolean>()

    @JvmField val stateFlowHolder = StateFlowHolder()
    val tabState = TabState()
    val resultHolder = ResultHolder()
    val repository = HairTaskRepository()
    val hairProcessor = HairEditController(repository.processor)
    val maskLoader = HairMaskLoader()
    val hairCracker: HairProcessor = maskLoader.cracker
    val volumeState = MutableStateFlow(0)

    /** Edit level of the page (observed by HairFragment). */
    val liveData = MutableLiveData<Int>()
    /** Cloud task state (observed by HairFragment). */
    val liveData2 = MutableLiveData<JobState>()

    var view: HairFragment? = null
    /** Hair brush renderer: reports finished strokes through accept. */
    val renderer = DoodleBitmapController().also { it.hairViewModel = this }
    var callback: OnReadyCallback? = null

    /** Style key of the applied hair edit ("none" when none). */
    var hairEditType = "none"
    var currentFaceIndex = 0
    var intensity = 0.6f
    var opacity = 0.7f
    var maskPath: String? = null
    var currentHairOperationTabSelect = 0
    val faces = ArrayList<FaceInfo>()

    var isLeaving = false

    /** The hair page's edit panel; its config reports isLeaving, set once leaving has begun. */
    class Panel(val config: PanelConfig)
    class PanelConfig(private val owner: HairViewModel) {
        val isLeaving: Boolean get() = owner.isLeaving
    }
    val panel = Panel(PanelConfig(this))
    var isDetecting = false
    var isLoading = false
    var loadFailed = false
    private var originalBitmapReady = false
    var unlockMode = 0
    val unlockedKeys = HashSet<String>()
    private val cachedTypes = HashSet<String>()

    private var colorState: HairColorState? = null

    /** The colour item last picked on the colour page (a "none" item before any pick). */
    private var colorItem = EffectItem()

    fun getCurrentItem(): EffectItem = colorItem

    fun setCurrentItem(item: EffectItem) {
        colorItem = item
    }

    fun getHairColorState(): HairColorState? = colorState

    fun getFaceInfo(index: Int): FaceInfo? = faces.getOrNull(index)

    fun getSelectedFace(): FaceInfo? = getFaceInfo(currentFaceIndex)

    fun getEditSource(): IntArray? = getSelectedFace()?.faceRect?.let { intArrayOf(it.left, it.top, it.right, it.bottom) }

    /** A result of [key] came back in this session (the processor keeps it in the hair cache). */
    fun isHairCached(key: String): Boolean = cachedTypes.contains(key)

    fun isUnlocked(key: String): Boolean = unlockedKeys.contains(key)

    /** The user's Pro state (billing decides). */
    val isPremium: Boolean get() = SubscriptionManager.getInstance(AppApplication.mContext).isPro()

    /** The applied type was unlocked by a rewarded ad. */
    val isRewardUnlocked: Boolean get() = isUnlocked(hairEditType)

    fun isHairstyleType(): Boolean = hairEditType.startsWith("hairstyle")

    fun isColorEffectType(): Boolean = hairEditType == "hairline" || hairEditType.startsWith("haircolor")

    fun setLevel(level: EditLevel) {
        liveData.value = level.ordinal
    }

    /** A finished brush stroke on the hair mask; a committed one saves the colour state. */
    fun accept(commit: Boolean) {
        if (commit) viewModelScope.launch { HairAcceptCoroutine(this@HairViewModel).invoke() }
    }

    fun setOriginalReady(ready: Boolean) {
        originalBitmapReady = ready
    }

    fun setProcessing(value: Boolean) {
        stateFlowHolder.processing.value = value
    }

    /** Sends a hair edit of [type] to the cloud processor; "none" removes the hair layer. */
    @JvmOverloads
    fun applyHairType(type: String, strength: Float = intensity, onReady: OnReadyCallback? = null) {
        hairEditType = type
        repository.strengthSource.strength = strength
        callback = onReady
        isLoading = type != "none"
        stateFlowHolder.isHairLoading.value = isLoading
        viewModelScope.launch { applyHairStrength(type, strength, true) }
    }

    /** Runs one hair edit of [type] at [strength]; saveResult keeps the result in the hair cache. */
    suspend fun applyHairStrength(type: String, strength: Float, saveResult: Boolean) {
        ProcessHairEditJob(type, this, strength, saveResult).run()
    }

    fun retryProcess(type: String) = applyHairType(type, repository.strengthSource.strength)

    fun onUnlockResult(unlocked: Boolean) {
        if (unlocked) unlockedKeys.add(hairEditType)
    }

    /** Slider intensity 0..1 of the current hair layer. */
    fun updateIntensity(value: Float) {
        intensity = value
        (operationHistory.getCurrentStep() as? BeautyLayer)?.let {
            it.intensity = value
            EventBus.getInstance().post(ResetEvent(EditStepTypes.j))
        }
    }

    /** Opacity of the hair part mask; a negative value keeps it. */
    fun changeHairMaskOpacity(value: Float) {
        if (value < 0f) return
        val state = getHairMaskState() ?: return
        state.scale = value
        (operationHistory.getCurrentStep() as? BeautyLayer)?.takeIf { it.isHairLayer() }?.let {
            it.opacity = value
            EventBus.getInstance().post(ResetEvent(EditStepTypes.j))
        }
    }

    /** Re-renders the preview with the current hair layer. */
    fun applyHairEffect(render: Boolean) {
        if (render) EventBus.getInstance().post(ResetEvent(EditStepTypes.j))
    }

    fun refreshHairState() {
        val step = operationHistory.getCurrentStep() as? BeautyLayer
        hairEditType = step?.styleKey ?: "none"
        if (step != null) intensity = step.intensity
    }

    fun restoreHairPath() {
        hairEditType = "none"
        getHairColorState()?.path = maskPath
    }

    fun restoreLayer(hairPart: Boolean, hairColor: Boolean, reset: Boolean) {
        if (hairPart || reset) resetMask()
        if (hairColor || reset) colorState = if (reset) null else colorState
        refreshHairState()
    }

    fun resetMask() {
        maskState = null
    }

    fun resetRetouch() {
        hairEditType = "none"
        intensity = 0.6f
        opacity = 0.7f
        isLeaving = false
        resetMask()
    }

    fun markPaused() {
        isLoading = false
        stateFlowHolder.isHairLoading.value = false
    }

    fun startModelLoading() {
        viewModelScope.launch { loadModel(AppApplication.mContext) }
    }

    /** Loads the local hair part models, reporting progress through stateFlowHolder.flow. */
    suspend fun loadModel(context: Context) {
        stateFlowHolder.flow.emit(BaseViewModel.LoadState(0f, true, false))
        val ok = withContext(Dispatchers.IO) {
            if (hairCracker.modelInfo == null) {
                hairCracker.modelInfo = com.alnolix.midaza.server.model.HairModelFactory.create(context)
            }
            hairCracker.initHairModels()
        }
        loadFailed = !ok
        repository.loader.ready = ok
        stateFlowHolder.flow.emit(BaseViewModel.LoadState(1f, false, ok))
    }

    suspend fun releaseResources() {
        withContext(Dispatchers.IO) { repository.processor.cancelTask() }
        view = null
        callback = null
    }

    override fun onCreated(response: AITaskResponse) {
        liveData2.postValue(JobState.Preparing)
        viewModelScope.launch { HairTaskStateCoroutine(this@HairViewModel, response).invoke() }
    }

    override fun onProgress(response: AITaskResponse) {
        liveData2.postValue(JobState.Running)
        resultHolder.processingState.value = response.mState
    }

    override fun onQuery(response: AITaskResponse) {
        liveData2.postValue(JobState.InProgress)
    }

    override fun onSuccess(response: AITaskResponse) {
        isLoading = false
        stateFlowHolder.isHairLoading.postValue(false)
        val state = colorState ?: HairColorState().also { colorState = it }
        cachedTypes.add(hairEditType)
        state.path = response.mResultPath
        state.bitmap = BitmapFactory.decodeFile(response.mResultPath)
        // The result goes to the hair page as its capture result: a new step on the photo.
        val result = state.path
        val bitmap = state.bitmap
        if (result != null && bitmap != null) app.executor.ThreadSchedule.runOnMain { view?.selectLayer(Pair(result, bitmap), true, true) }
        liveData2.postValue(JobState.Completed)
        liveData2.postValue(JobState.Success)
    }

    override fun onFailure(response: AITaskResponse, failure: PromptInfo?) {
        isLoading = false
        stateFlowHolder.isHairLoading.postValue(false)
        liveData2.postValue(JobState.Success)
    }

    override fun onCleared() {
        repository.processor.listener = null
    }

    companion object {
        /** Hair part mask of the current image, shared by the hair pages. */
        var maskState: HairMaskState? = null

        fun getHairMaskState(): HairMaskState? = maskState ?: HairMaskState().also { maskState = it }
    }
}
