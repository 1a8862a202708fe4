package app.edit.viewmodel

import app.collage.PresetItem
import app.collage.LevelResourceItem
import app.result.ListResult
import kotlinx.coroutines.coroutineScope
import app.collage.FacePresetsManageItem
import app.common.IndexConverter
import app.edit2.FaceAdjustUtils
import app.edit2.StrengthStore
import app.editor4.StrengthController
import com.alnolix.midaza.data.itembean.face.PresetSyncState
import com.alnolix.midaza.data.itembean.face.ProgressValue
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePresetRepository
import androidx.lifecycle.MutableLiveData

class FaceAdjustViewModel : BaseEditViewModel2() {

    val repository = FacePageInfoRepository.getInstance()
    val presetRepository = FacePresetRepository.getInstance()
    val loadingLiveData = MutableLiveData<Boolean>()
    val appliedLiveData = MutableLiveData<Boolean>()
    val presetUiState = MutableLiveData<PresetListState>()
    /** Sync state of one preset row while its strengths are re-read. */
    val itemSyncLiveData = MutableLiveData<ItemSyncEvent>()
    /** The face categories (FaceAdjustMinorNodeLoader). */
    val itemsLiveData = MutableLiveData<ListResult<LevelResourceItem?>>()
    /** Items of the selected face category (LoadSubNodeListJob). */
    val subItemsLiveData = MutableLiveData<List<Any>>()
    val strengthProvider: StrengthStore = StrengthStore.getInstance()
    val faceStrengthValues = LinkedHashMap<Int, ProgressValue>()
    private val faceStrengthMapped = LinkedHashMap<Int, ProgressValue>()
    private val buildInStrengthValues = LinkedHashMap<Int, ProgressValue>()
    private val buildInMappedValues = LinkedHashMap<Int, ProgressValue>()
    private val adjustedValues = LinkedHashMap<Int, ProgressValue>()
    private val scaledValues = LinkedHashMap<Int, ProgressValue>()
    private val scaledMappedValues = LinkedHashMap<Int, ProgressValue>()
    val presetStrengths = LinkedHashMap<Int, Float>()
    var strength: Float = -1f
    var index: Int = 0
    var currentFace: PresetItem? = null
    val adjustController = StrengthController()

    var faceId = -1

    /**
     * faceId must be set first, because every repository lookup below uses it.
     */
    init {
        faceId = repository.nowFaceID()
        repository.getFaceStrengthValue(faceId)?.let {
            for ((index, progress) in it) {
                // Stores a new ProgressValue rather than the repository's instance.
                faceStrengthValues[index] = ProgressValue(progress.value, progress.left, progress.right)
            }
        }
        repository.getFaceBuildInCustomStrengthValue(faceId)?.let {
            for ((index, progress) in it) {
                buildInStrengthValues[index] = ProgressValue(progress.value, progress.left, progress.right)
            }
        }
        // The mapped tables hold the same ProgressValue objects, keyed by IndexConverter.toKey of
        // the sub-item index. If two indices give one key, the later entry wins.
        for ((index, progress) in faceStrengthValues) {
            faceStrengthMapped[IndexConverter.toKey(FaceAdjustUtils.toSubItemIndex(index))] = progress
        }
        for ((index, progress) in buildInStrengthValues) {
            buildInMappedValues[IndexConverter.toKey(FaceAdjustUtils.toSubItemIndex(index))] = progress
        }
        for ((index, strength) in repository.getBuildInPresetStrengthValues(faceId)) {
            presetStrengths[index] = strength
        }
    }

    /**
     * Scales value, left and right by one factor. For example, scale 0.5 turns (80, 0, 100) into
     * (40, 0, 50). Only keys present in adjustedValues are written, so other scaled entries keep
     * their old values.
     */
    fun applyScale(scale: Float) {
        for ((index, progress) in adjustedValues) {
            val scaledProgress = ProgressValue(progress.value * scale, progress.left * scale, progress.right * scale)
            scaledValues[index] = scaledProgress
            scaledMappedValues[IndexConverter.toKey(FaceAdjustUtils.toSubItemIndex(index))] = scaledProgress
        }
    }

    /** Reads the saved presets; the list reaches presetUiState. */
    suspend fun loadPresets() = FacePresetLoadJob(this).run()

    /** Puts whether the preset limit is reached into loadingLiveData. */
    suspend fun checkPresetLimit() = PresetLimitCheckJob(this).run()

    /** Loads the face categories into itemsLiveData. */
    suspend fun loadMinorItems() = coroutineScope { FaceAdjustMinorNodeLoader(this@FaceAdjustViewModel)(this) }

    /** Loads the items of face category [categoryId] into subItemsLiveData. */
    suspend fun loadSubItems(categoryId: Int) = LoadSubNodeListJob(categoryId, this).run()

    /** True while a preset apply or cancel runs (BottomCropCallback sets saving); page clicks wait. */
    val isBusy: Boolean get() = saving

    /** Same repository as [repository]. */
    val pageInfoRepository: FacePageInfoRepository get() = repository

    /** Analytics: a saved preset of the user was applied. */
    fun reportPresetPage() {
        app.analytics2.ModulesEventHelper.addEvent("Presets")
    }

    /** Face adjust states and strengths of the current layer. */
    val faceParamsHolder = FaceParamsHolder(adjustController)

    /** Strengths kept per face after a preset applies. */
    inner class PresetCache {
        fun load(faceId: Int, strengths: Array<app.detect.StrengthValue>) = strengthProvider.setStrength(faceId, strengths)
    }

    val presetCache = PresetCache()

    /** The sub list of the selected category is loaded; the page restores its selection. */
    val subListRestored = MutableLiveData<Boolean>()

    /** Strength indicators of the rows changed; the page rebinds them. */
    val indicatorRefresh = MutableLiveData<Boolean>()

    /** A feature to select on the page. */
    val selectedFeature = MutableLiveData<app.menu.FeatureMenuItem>()

    /** A menu item picked for the page (the default node): handed to the page through selectedFeature. */
    fun onItemSelected(item: app.menu.BaseMenuItem) {
        (item as? app.menu.FeatureMenuItem)?.let { selectedFeature.value = it }
    }

    /** The current face is a side face, so its left and right sides are adjusted apart. */
    val regionalAdjust: Boolean get() = repository.isSideFace(repository.nowFaceID())

    /** The side (both, left, right) a strength change goes to. */
    val faceAdjustSideConfig: com.alnolix.midaza.data.itembean.face.StrengthRegionalType
        get() = repository.getFaceRegionalConfig()

    /** After a strength change: the applied preset whose values now differ is marked for update, the others normal. */
    fun refreshPresetSyncStates() {
        val state = presetUiState.value ?: return
        for (item in state.items) {
            if (item.syncState == PresetSyncState.PRESET_UNKNOWN) continue
            item.syncState = if (repository.checkPresetSelected(item.presetKey) &&
                repository.checkPresetValueNeedUpdate(item.presetKey)
            ) PresetSyncState.PRESET_NEED_UPDATE else PresetSyncState.PRESET_NORMAL
        }
        presetUiState.postValue(state)
    }

    /** After a face switch: the rows' strength indicators are redrawn for the new face. */
    fun refresh() {
        indicatorRefresh.value = true
    }

    /** The selected face category (level 1). */
    var currentFeature: app.menu.FeatureMenuItem? = null

    /** Strength of the selected feature; 0 when a category is picked. */
    var intensity = 0f

    /** Face adjust state of each face region (the current layer's), reset when a category is picked. */
    inner class RegionCache {
        val params: Map<Int, RegionParam>
            get() = adjustController.getCurrentItem()?.motion?.let { mapOf(faceId to RegionParam(it)) } ?: emptyMap()
    }

    val regionCache = RegionCache()

    /** type is the face adjust type, step the sub type (1 = untouched). */
    class RegionParam(private val motion: app.detect.FaceAdjustProperty) {
        var type: Int
            get() = motion.faceAdjustType
            set(value) {
                motion.faceAdjustType = value
            }
        var step: Int
            get() = motion.faceAdjustSubType
            set(value) {
                motion.faceAdjustSubType = value
            }
    }

    /** The face shape filter's setting: faceType is the current layer's face adjust type. */
    inner class ShapeFilter {
        var faceType: Int
            get() = faceParamsHolder.primaryState
            set(value) {
                faceParamsHolder.primaryState = value
            }
    }

    val shapeFilter = ShapeFilter()

    /** A feature (level 2) picked: the current layer's sub type becomes its adjust type. */
    fun applyFeature(item: app.menu.FeatureMenuItem) {
        faceParamsHolder.secondaryState = FaceAdjustUtils.toAdjustType(item.minWidth)
    }

    /** The preset list shown on the page and the selected index (-1 when none). */
    data class PresetListState(val items: List<FacePresetsManageItem>, val position: Int)

    /** A preset row at [position] is updating or back to normal. */
    data class ItemSyncEvent(val syncState: PresetSyncState, val position: Int)
}
