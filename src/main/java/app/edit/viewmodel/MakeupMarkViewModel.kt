/*
 * Holds the editor state for the mark adjustments and turns menu clicks and slider moves into
 * edits on one face at a time. Clicks and intensity changes write the choice into per-face caches
 * in TextCache, FeatureStore and AdjustmentStore. They then run a matching task through the undo
 * callback of ClickListenerC and post an event. The faceId in markIdHolder keys every one of those
 * caches, so the face must be set before these calls. Overridden load callbacks are relayed as
 * ResourceRequest events on downloadEvents, and MakeupMarkLoadCoroutine is started once from init.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adjust.AdjustType
import app.collage.ItemGroupState
import app.collage.MarkResourceData
import app.edit2.AdjustmentStore
import app.edit2.FeatureStore
import app.edit2.StateHolder
import app.edit2.TextCache
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor4.ClickListenerC
import app.editor4.SetEyeShadowTask
import app.editor4.SetPrimaryLayerInfo
import app.editor4.SetFrameFieldE
import app.editor4.SetDimpleMaskInfo
import app.editor4.SetSubLayerAlpha
import app.editor4.SetSecondaryLayerInfo
import app.events.EventBus
import app.makeup.state.MakeupCoordinatorPage
import app.makeup.state.ResourceRequest
import app.makeup.state.SingleLiveEvent
import app.model.ProcessFaceInfo
import app.ui.view.DimensionUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MakeupMarkViewModel : SaveStateViewModel() {
    /**
     * Payload of menuLiveData; findMarkItem searches data by groupId, so a null list makes every
     * lookup return null.
     */
    data class MarkMenuResponse(val data: MutableList<ItemGroupState>? = null, val defaultPosition: Int = 0)

    /**
     * Its undoCallback runs every layer, intensity and material task issued here, and each task is
     * also handed this dispatcher.
     */
    val actionDispatcher = ClickListenerC()

    val intensityCache: FeatureStore = FeatureStore.getInstance()
    val markStore: AdjustmentStore = AdjustmentStore.provider.getInstance()
    /**
     * Creates the shared StateHolder lazily; the second check inside synchronized makes a thread
     * that lost the race reuse the instance the winner stored.
     */
    val dataSource: StateHolder = StateHolder.instance ?: synchronized(StateHolder) {
        StateHolder.instance ?: StateHolder(Dispatchers.IO).also { StateHolder.instance = it }
    }
    /**
     * Its faceId keys all TextCache, FeatureStore and AdjustmentStore reads and writes below, so
     * they target the face it names.
     */
    val markIdHolder = ProcessFaceInfo()

    /** The face being edited, as the face switch sets it: index and rect of markIdHolder. */
    inner class CurrentFaceInfo {
        var faceIndex: Int
            get() = markIdHolder.faceId
            set(value) {
                markIdHolder.faceId = value
            }
        val faceRect: android.graphics.RectF get() = markIdHolder.croppingRect
    }

    val currentFaceInfo = CurrentFaceInfo()

    var model = AdjustType.FRECKLE
    /**
     * Last raw value applied from the user, with -1 meaning none; performMarkItemClick resets it
     * so the next slider value is never skipped as a repeat.
     */
    var intensity: Float = -1f
    var material = ""

    val menuLiveData = MutableLiveData<MarkMenuResponse>()
    val loadingState = SingleLiveEvent<Boolean>()
    /**
     * The flow has no replay, so collectors see only events emitted after they subscribe; emit
     * suspends, which is why each callback launches it.
     */
    val _downloadEvents = MutableSharedFlow<ResourceRequest>()
    val downloadEvents = _downloadEvents
    val uiState = MutableLiveData<MakeupCoordinatorPage>()

    init {
        // Launched on viewModelScope, so the load is cancelled if the view model is cleared first.
        viewModelScope.launch {
            MakeupMarkLoadCoroutine(this@MakeupMarkViewModel)()
        }
    }

    /**
     * The event carries item.mIsLoading as it stands after the base class has handled the failure.
     */
    override fun onLoadFailed(item: ResourceDataItem) {
        super.onLoadFailed(item)
        viewModelScope.launch {
            _downloadEvents.emit(
                    ResourceRequest(
                            item.url,
                            item.mIsLoading
                    )
            )
        }
    }

    override fun onLoadProgress(item: ResourceDataItem) {
        viewModelScope.launch {
            // The launched scope is passed in, so any work the progress coroutine starts there
            // shares viewModelScope's lifetime.
            MakeupDownloadProgressCoroutine(this@MakeupMarkViewModel, item).invoke(this)
        }
    }

    override fun markLoading(item: ResourceDataItem) {
        // Set before the event is built, so listeners get a ResourceRequest for item.url with
        // loading true.
        item.mIsLoading = true
        viewModelScope.launch {
            _downloadEvents.emit(
                    ResourceRequest(
                            item.url,
                            item.mIsLoading
                    )
            )
        }
    }

    override fun onLoadSucceeded(item: ResourceDataItem) {
        // As with failure, the reported loading flag is the one left by the base class.
        super.onLoadSucceeded(item)
        viewModelScope.launch {
            _downloadEvents.emit(
                    ResourceRequest(
                            item.url,
                            item.mIsLoading
                    )
            )
        }
    }

    /**
     * Steps run in a fixed order: clear the face's TextCache entry, reset intensity, and record
     * the effect in FeatureStore. Then the stored params are updated, the material is reapplied
     * for MOLE, the layer task runs and an event is posted.
     */
    fun performMarkItemClick(markItem: MarkResourceData, model: AdjustType) {
        EventLogger.log("MakeupMarkViewModel", "performMarkItemClick markItem:${markItem.markItem} model id $model")
        TextCache.getInstance().remove(markIdHolder.faceId)
        intensity = -1f
        intensityCache.putString(markIdHolder.faceId, markItem.effectItem, model)
        // ordinals 12 to 14 are the mark types FRECKLE, MOLE, DIMPLE
        when (model.ordinal) {
            // A face with no entry in the matching params map is left untouched here, but its
            // layer task below still runs.
            12 -> markStore.layerParams.get(markIdHolder.faceId)?.let {
                it.firstPath = markItem.effectItem
                it.itemResource = markItem.markItem
                it.blendType = markItem.blendType
            }
            13 -> markStore.colorParams.get(markIdHolder.faceId)?.let {
                it.firstPath = markItem.effectItem
                it.itemResource = markItem.markItem
                it.blendType = markItem.blendType
            }
            14 -> markStore.maskParams.get(markIdHolder.faceId)?.let {
                it.firstPath = markItem.effectItem
                it.itemResource = markItem.markItem
                it.blendType = markItem.blendType
            }
        }

        // For the MOLE mark on a mirrored item, the saved material is reapplied before the layer
        // action; an empty material is skipped.
        if (model == AdjustType.MOLE) {
            val item = EditorManager.getInstance(AppApplication.appContext).getCurrentItem()
            if (item != null && item.mirror != null) {
                val m = intensityCache.getIndexedString(markIdHolder.faceId)
                if (m.isNotEmpty()) {
                    performEyeMaterialItemClick(m)
                }
            }
        }
        // Each ordinal has its own task type; any other AdjustType runs no task but still reaches
        // the event post.
        val runner = actionDispatcher.undoCallback
        when (model.ordinal) {
            12 -> runner.invoke(
                    SetPrimaryLayerInfo(
                            actionDispatcher,
                            markItem.effectItem,
                            markItem.markItem,
                            markItem.blendType
                    ) as () -> Unit
            )
            13 -> runner.invoke(
                    SetSecondaryLayerInfo(
                            actionDispatcher,
                            markItem.effectItem,
                            markItem.markItem,
                            markItem.blendType
                    ) as () -> Unit
            )
            14 -> runner.invoke(
                    SetDimpleMaskInfo(
                            actionDispatcher,
                            markItem.effectItem,
                            markItem.markItem,
                            markItem.blendType
                    ) as () -> Unit
            )
        }
        EventLogger.post(true, EventBus.getInstance())
    }

    /**
     * Sets the material on the current face's colorParams entry, if one exists, then runs
     * MarkMaterialAction with it; performMarkItemClick also calls this for MOLE.
     */
    fun performEyeMaterialItemClick(material: String) {
        EventLogger.log("MakeupMarkViewModel", "performEyeMaterialItemClick material:$material")
        TextCache.getInstance().remove(markIdHolder.faceId)
        markStore.colorParams.get(markIdHolder.faceId)?.let {
            it.setColor(material)
        }
        actionDispatcher.undoCallback.invoke(MarkMaterialAction(1, actionDispatcher, material))
        EventLogger.post(true, EventBus.getInstance())
    }

    /**
     * Returns the first group whose groupId matches, or null when no menu has been posted or no
     * group matches.
     */
    fun findMarkItem(groupId: String): ItemGroupState? {
        return menuLiveData.value?.data?.find { it.groupId == groupId }
    }

    /**
     * When fromUser and addToHistory both hold, the raw value is cached and its clamped form
     * stored. Then, for user input only, a value equal to the last applied one stops here;
     * otherwise the clamped value drives the task for the mark type. Calls with fromUser false
     * only log.
     */
    fun setIntensity(
            value: Float,
            feature: String,
            id: AdjustType,
            addToHistory: Boolean,
            fromUser: Boolean
    ) {
        EventLogger.log(
                "MakeupMarkViewModel",
                "setIntensity intensity:$value addToHistory $addToHistory fromUser $fromUser model id $id"
        )
        if (fromUser) {
            if (addToHistory) {
                TextCache.getInstance().remove(markIdHolder.faceId)
                intensityCache.putFloat(value, markIdHolder.faceId, feature, id)
                // Clamped to 0..100 before storing, e.g. 130 becomes 100 and -5 becomes 0, while
                // FeatureStore keeps the raw value.
                val intensity = DimensionUtils.clamp(value, 0f, 100f)
                markStore.setParamValue(markIdHolder.faceId, id, intensity)
            }
        }
        if (fromUser) {
            // The comparison uses raw values, so 120 followed by 130 both run a task, each clamped
            // to 100.
            if (value == intensity) {
                EventLogger.log(
                        "MakeupMarkViewModel",
                        "setIntensity intensity is same as current value, no update needed"
                )
                return
            }
            // The field keeps the raw value; the local on the next line shadows it with the
            // clamped value the task receives.
            intensity = value
            val intensity = DimensionUtils.clamp(value, 0f, 100f)
            val runner = actionDispatcher.undoCallback
            when (id.ordinal) {
                12 -> runner.invoke(SetEyeShadowTask(actionDispatcher, intensity) as () -> Unit)
                13 -> runner.invoke(SetSubLayerAlpha(actionDispatcher, intensity) as () -> Unit)
                14 -> runner.invoke(SetFrameFieldE(actionDispatcher, intensity) as () -> Unit)
            }
            EventLogger.post(true, EventBus.getInstance())
        }
    }
}
