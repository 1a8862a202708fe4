/*
 * Runs the face-adjust bottom panel, which holds three horizontal lists: a top-level feature list,
 * a sub-item list and a preset list. FaceAdjustViewModel LiveData fills these lists, and their
 * debounced clicks go through selectMinorItem or selectSubItem into onItemSelected. For level-1
 * items, onItemSelected slides the panel away (3001), swaps in the preset list (3008), or
 * retargets the region parameters and loads sub items. Other levels are applied and forwarded to
 * the activity-scoped FaceRegionalViewModel. matchesPrimary stores a pending sub-item id, which
 * restoreSubItemSelection consumes after the sub list is restored. onDestroy clears the shared
 * activity-scoped state.
 */
package fd

import app.ui.edit.ViewAnimListener
import app.ui.edit.AdapterBinder
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.ActivityExtras
import app.image.DisplayUtils
import app.loader.PresetClickHandler
import app.collage.LevelResourceItem
import app.collage.FacePresetsManageItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.face.PresetSyncState
import com.alnolix.midaza.databinding.FragmentBottomFaceAdjustBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.menu.FeatureMenuItem
import app.collage.FaceMenuItem
import app.editor.adapter.EditBottomAdapter4
import app.editor.adapter.EditBottomResAdapter2
import app.editor.adapter.EditBottomResListAdapter
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.TitleContentRequest
import app.face.FaceViewModel
import app.edit.viewmodel.FaceAdjustViewModel
import app.spacing.EdgeSpacingDecoration
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.FaceRegionalViewModel
import app.viewmodel3.PageNavigationViewModel
import app.coordinator.FaceAdjustFragment
import kotlinx.coroutines.launch
import app.billing2.SubscriptionManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.imageutil.SegmentUtils
import app.animation2.GoneOnEndAnimatorListener
import app.animation2.AnimationCallbacks
import app.events.model.ParamChangedEvent
import app.curve.FragmentTabs
import touchmode.DrawMode
import touchmode.GestureMode
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show
import java.util.ArrayList

class FaceAdjustFragment2 : AdapterBinder<FragmentBottomFaceAdjustBinding>() {

    /**
     * Item id resolved from the second qualifier in matchesPrimary. It stays set until
     * restoreSubItemSelection finds it in the sub list, and it is cleared when the match fails.
     */
    private var pendingPresetId: Int? = null
    var hasPendingSubItem = false
    var isSubListReady = false
    var scrollPosition = 0

    /** The deep-link auto action (preset 3008) is skipped when set, and posted at most once (MinorListSelectAction). */
    var autoActionDisabled = false
    var autoActionPosted = false

    /** Set when the face being adjusted was switched (SwitchedCallback kind 1). */
    var isFaceChanged = false

    /** The seek bar shows the selected sub item's strength on the current face (display only: fromUser false). */
    fun updateSeekBar() {
        val item = subAdapter.getSelectedItem() ?: return
        // The strength comes from the repository, keyed by the current face id, the item's
        // minWidth and whether it is a level feature.
        val value = pageInfoRepository.getStrengthValueByKey(pageInfoRepository.nowFaceID(), item.minWidth, item.isLevelFeature)
        presetViewModel.paramLive.value = app.makeup.state.SeekbarControlInfo(item.minWidth, value, false, false)
    }

    /** Reset is offered once the current face's strengths differ from the defaults. */
    fun updateButtons() {
        presetViewModel.isResetEnabled.value = pageInfoRepository.checkStrengthValueChanged()
    }

    private val editViewModel: PageNavigationViewModel by activityViewModels()

    private val coordinatorViewModel: CoordinatorViewModel2 by activityViewModels()

    val presetViewModel: FaceRegionalViewModel by activityViewModels()

    /**
     * Scoped to the parent fragment, so the parent and its other children share this instance. The
     * JvmName keeps the generated getter from clashing with the explicit getFaceViewModel() below.
     */
    @get:JvmName("faceViewModelProp")
    val faceViewModel: FaceViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Scoped to this fragment, unlike faceViewModel, so its state ends with this fragment; the
     * JvmName avoids the same getter clash as above.
     */
    @get:JvmName("faceDataViewModelProp")
    val faceDataViewModel: FaceAdjustViewModel by viewModels()

    val pageInfoRepository: FacePageInfoRepository = FacePageInfoRepository.getInstance()
    val minorAdapter = EditBottomAdapter4()
    val subAdapter = EditBottomResListAdapter()
    val presetAdapter = EditBottomResAdapter2()

    /**
     * Kept as a field so onItemSelected can scroll the preset list through the same manager
     * instance it installs in initView.
     */
    val centerLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false, 50)

    fun getFaceViewModel(): FaceViewModel = faceViewModel
    fun getFaceDataViewModel(): FaceAdjustViewModel = faceDataViewModel

    /** The page navigation view model (PresetClickHandler opens the presets page with it). */
    val pageNavigationLazy: Lazy<PageNavigationViewModel> get() = lazyOf(editViewModel)

    /** Preset clicks act only while the page is attached. */
    val isFaceMode: Boolean get() = isAdded

    /** True once showEditPanel ran. */
    var isPanelShown = false

    /** Last panel state reported (3 = edit panel shown). */
    var panelState = 0

    fun onPanelStateChanged(state: Int) {
        panelState = state
    }

    val emptyAnimationCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {}
        override fun onAnimationFinished() {}
    }

    val hidePanelCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            faceViewModel.panelState.value = FragmentTabs.HIDE
        }

        override fun onAnimationFinished() {
            coordinatorViewModel.removeCoordinatePage(FaceAdjustFragment::class.java)
        }
    }

    /**
     * Adapters and layout managers are attached before the observers are registered, so the first
     * LiveData emissions land on lists that are already bound. The two loads run on
     * viewModelScope, so they are not tied to the view lifecycle.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // User clicks pass scrollToItem true, so the tapped item is centered. The 300 ms debounce
        // drops repeated taps.
        minorAdapter.setOnItemClickListener(DebouncedClickListener(300L) { _, _, position ->
            selectMinorItem(position, true)
        })

        with(binding.rvMinorList) {
            layoutManager = CenterLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
            adapter = minorAdapter
            // Without an item animator, the payload rebinds from refreshIndicators and onEvent
            // update rows without change animations.
            itemAnimator = null
        }

        // Called for taps on rows the adapter reports as disabled.
        subAdapter.onDisabledItemClick = {
            ToastHelper.showToast(getString(R.string.not_support_side_face))
        }

        subAdapter.setOnItemClickListener(DebouncedClickListener(300L) { _, _, position ->
            selectSubItem(position, true)
        })

        with(binding.rvSubList) {
            layoutManager = CenterLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
            adapter = subAdapter
            itemAnimator = null
            // The spacing decoration gets 0 and 4 dp converted to pixels, passed as given.
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPx(4f).toInt()))
        }
        binding.rvSubList.scrollToPosition(0)

        // PresetClickHandler receives this fragment and relies on pageNavigationLazy and
        // isFaceMode.
        presetAdapter.setOnItemClickListener(DebouncedClickListener(300L, PresetClickHandler(this, presetAdapter)))
        presetAdapter.onPresetUpdated = {
            presetAdapter.notifyDataSetChanged()
        }

        binding.rvPresetList.apply {
            layoutManager = centerLayoutManager
            adapter = presetAdapter
        }

        with(faceDataViewModel) {
            itemsLiveData.observe(viewLifecycleOwner) {
                // Null entries are dropped; a null list is passed through as null.
                minorAdapter.submitList(it.list?.filterNotNull())
            }

            subItemsLiveData.observe(viewLifecycleOwner) {
                subAdapter.submitList(it)
            }

            presetUiState.observe(viewLifecycleOwner) {
                presetAdapter.submitList(it.items)
            }

            // The sub-list restore signal is where a pending deep-link item gets selected, after
            // the sub items exist.
            subListRestored.observe(viewLifecycleOwner) {
                restoreSubItemSelection()
            }

            indicatorRefresh.observe(viewLifecycleOwner) {
                refreshIndicators()
            }

            // Selections published by the view model take the same path as clicks.
            selectedFeature.observe(viewLifecycleOwner) { item ->
                onItemSelected(item)
            }
        }

        // A preset change, a compare toggle or a new seek-bar parameter each bring the edit panel
        // back, as does the parent's refreshEvent below.
        with(presetViewModel) {
            presetChanged.observe(viewLifecycleOwner) {
                showEditPanel()
            }
            isComparing.observe(viewLifecycleOwner) {
                showEditPanel()
            }

            paramLive.observe(viewLifecycleOwner) {
                showEditPanel()
            }
        }
        faceViewModel.refreshEvent.observe(viewLifecycleOwner) {
            showEditPanel()
        }
        // Two separate launches, so a suspension in loadMinorItems does not hold back the start of
        // loadPresets.
        faceDataViewModel.viewModelScope.launch {
            faceDataViewModel.loadMinorItems()
        }
        faceDataViewModel.viewModelScope.launch {
            faceDataViewModel.loadPresets()
        }
        // Registers this page with the coordinator; hidePanelCallback removes the same class when
        // the slide-out ends.
        coordinatorViewModel.launchShowCoordinatePage(FaceAdjustFragment::class.java)
        faceViewModel.updateBottomLayout(300L, true)
        faceViewModel.titleContent.value =
            TitleContentRequest(
                true,
                getString(R.string.bottom_navigation_edit_face),
                0,
                0
            )

        // When the panel was already set up, the control container starts transparent and
        // showEditPanel runs on a post, after the view has been laid out.
        if (faceViewModel.isPanelInitialized) {
            binding.controlFragment.alpha = 0f
            binding.controlFragment.post {
                showEditPanel()
            }
        }
    }

    /**
     * The first call per parent-scoped FaceViewModel enables GL touch and shows the control panel
     * with false, then marks the panel initialized. Every later call only shows it with true. Each
     * call also un-hides the panel and records state 3.
     */
    fun showEditPanel() {
        faceViewModel.isPanelHidden.value = false
        if (faceViewModel.isPanelInitialized) {
            faceViewModel.showControlPanel(true)
        } else {
            GLTouchManager.getInstance().setTouchEnabled(true)
            faceViewModel.showControlPanel(false)
            faceViewModel.isPanelInitialized = true
        }
        isPanelShown = true
        onPanelStateChanged(3)
    }

    // Preset codes handed over by the activity, only when its entry type is 3
    val activityPresetCodes: List<String>?
        get() {
            // Also null when the host is not ImageEditActivity or when the holder has no params.
            val activity = getHostActivity() as? ImageEditActivity
            if (activity != null) {
                val params = activity.entryParamsHolder.getParams()
                if (params != null) {
                    val codes = params.codes
                    val type = params.type
                    if (type != null && type == 3) {
                        return codes
                    }
                }
            }
            return null
        }

    /**
     * Accepts one or two qualifiers: a category code and, optionally, an item code within that
     * category. Example: ["a"] selects the category and leaves pendingPresetId null. For
     * ["a","b"], if "b" does not resolve, it returns false before touching any list.
     */
    override fun matchesPrimary(qualifiers: List<String>): Boolean {
        if (qualifiers.isEmpty() || qualifiers.size > 2) return false

        val mainId = (ActivityExtras.getCategoryId(qualifiers.first())
            ?: return false)

        // Set before the minor item is selected, so the id is already in place when the sub items
        // load and restoreSubItemSelection runs.
        pendingPresetId = if (qualifiers.size == 2) {
            ActivityExtras.getItemId(mainId, qualifiers[1]) ?: return false
        } else {
            null
        }

        // The category counts as matched only if it is present in the loaded minor list.
        // selectMinorItem also returns true when that item is already selected.
        val minorPos = minorAdapter.items.indexOfFirst { it.id == mainId }
        val result = minorPos >= 0 && run {
            val list = binding.rvMinorList
            centerItemInList(list, minorPos, R.dimen.dp_65)

            selectMinorItem(minorPos, false)
        }

        if (!result) pendingPresetId = null

        return result
    }

    /**
     * True when ActivityExtras resolves the qualifiers against condition 3.
     */
    override fun matchesDetail(qualifiers: List<String>): Boolean {
        return ActivityExtras.matchCondition(3, qualifiers) != null
    }

    /**
     * Rebinds every row of both lists with the "circlePointIndicator" payload, so adapters can
     * refresh just the indicator instead of the whole row.
     */
    fun refreshIndicators() {
        val minorCount = minorAdapter.items.size
        for (index in 0 until minorCount) {
            minorAdapter.notifyItemChanged(index, "circlePointIndicator")
        }
        val subCount = subAdapter.items.size
        for (index in 0 until subCount) {
            subAdapter.notifyItemChanged(index, "circlePointIndicator")
        }
    }

    /**
     * Offset = (list width, or screen width while the list is unmeasured − item width) / 2,
     * clamped at 0. Example: 1080 px wide with a 195 px item gives 442, so the item's start lands
     * 442 px in and the item is centered. Does nothing unless the layout manager is a
     * LinearLayoutManager.
     */
    fun centerItemInList(rv: RecyclerView, position: Int, itemWidthRes: Int) {
        val width =
            ((rv.width.takeIf { it > 0 } ?: DisplayUtils.getScreenWidth(context)) - resources.getDimensionPixelSize(
                itemWidthRes
            )) / 2
        (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            position,
            width.coerceAtLeast(0)
        )
    }

    /**
     * Level-1 items are dispatched on minWidth. Every other level is applied to the face data and
     * forwarded to the shared preset view model.
     */
    fun onItemSelected(item: FeatureMenuItem) {
        val level = item.level
        val id = item.minWidth
        if (level == EditLevel.Level1) {
            when (id) {
                3001 -> {
                    // Before hiding, the sub list's scroll state is saved together with the
                    // current minor id, so it can be tied back to that category. stopScroll lets
                    // the saved state settle first. The state is cleared if the sub list is hidden
                    // or no minor item is selected.
                    val currentMinorId = minorAdapter.getSelectedItem()?.id
                    if (binding.rvSubList.visibility == View.VISIBLE && currentMinorId != null) {
                        binding.rvSubList.stopScroll()
                        val state: Parcelable? =
                            binding.rvSubList.layoutManager?.onSaveInstanceState()
                        faceViewModel.subListState = if (state != null) {
                            FaceViewModel.SubListState(state, currentMinorId)
                        } else {
                            null
                        }
                    } else {
                        faceViewModel.subListState = null
                    }

                    faceViewModel.isPanelHidden.value = true
                    faceViewModel.updateBottomLayout(200L, false)
                    presetViewModel.optionLive.value = CoordinatorAlpha(0L, false, true)
                    val viewToAnimate: LinearLayout = binding.controlFragment
                    val dimension = resources.getDimension(R.dimen.dp_85)
                    val animator = ObjectAnimator.ofFloat(
                        viewToAnimate,
                        View.TRANSLATION_Y,
                        0f,
                        dimension
                    )
                    animator.duration = 200L
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    // hidePanelCallback sets the panel state to HIDE as the 200 ms slide by dp_85
                    // starts; when it ends the view is hidden and the coordinator page opened in
                    // initView is closed.
                    animator.addListener(GoneOnEndAnimatorListener(viewToAnimate, hidePanelCallback))
                    animator.addUpdateListener(ViewAnimListener(1, viewToAnimate))
                    animator.start()
                    // Gesture and draw modes return to None as the panel leaves, so GL touch stops
                    // acting on the image.
                    GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
                    GLTouchManager.getInstance().setMode(DrawMode.None)
                    return
                }

                3008 -> {
                    binding.rvPresetList.show()
                    binding.rvSubList.hide()
                    val itemCount = presetAdapter.itemCount
                    val position = presetAdapter.selectedPosition
                    // A negative selected position falls back to the start of the preset list.
                    if (position in 0..itemCount) {
                        centerLayoutManager.scrollToPosition(position)
                    } else {
                        centerLayoutManager.scrollToPosition(0)
                    }
                    // Publishes a LevelResourceItem with id 3001 at Level1 as the selected item
                    // while the preset list is shown.
                    presetViewModel.selectedItemLive.value =
                        LevelResourceItem(
                            3001,
                            0,
                            EditMode.ResTextMinor,
                            EditLevel.Level1,
                            CompareMode.NoneType,
                            0
                        )
                    return
                }

                else -> {
                    binding.rvPresetList.hide()
                    binding.rvSubList.show()
                    // The sub list keeps its scroll position only when the activity passed exactly
                    // two codes and the first resolves to this id. Example: no codes gives null,
                    // which differs from id, so the list resets to position 0.
                    if ((activityPresetCodes
                            ?.takeIf { it.size == 2 })?.let {
                            ActivityExtras.getCategoryId(it[0])
                        } != id) {
                        binding.rvSubList.scrollToPosition(0)
                    }

                    faceDataViewModel.currentFeature = item
                    // Maps the feature id to a face type; for example, 3003 gives 8, and any id
                    // not listed gives 1.
                    val face = when (id) {
                        3002 -> 3
                        3003 -> 8
                        3004 -> 4
                        3005 -> 5
                        3006 -> 6
                        3007 -> 7
                        3009 -> 9
                        else -> 1
                    }
                    // Every cached region parameter gets that face type and step 1. The shape
                    // filter and a zero intensity are set before the sub items for this id are
                    // loaded.
                    val regionParams = faceDataViewModel.regionCache.params
                    for ((_, param) in regionParams) {
                        param.type = face
                    }
                    for ((_, param) in regionParams) {
                        param.step = 1
                    }
                    faceDataViewModel.shapeFilter.faceType = face
                    faceDataViewModel.intensity = 0f

                    faceDataViewModel.viewModelScope.launch {
                        faceDataViewModel.loadSubItems(id)
                    }
                }
            }
        } else {
            faceDataViewModel.applyFeature(item)
            presetViewModel.selectItem(item)
        }
    }

    /**
     * Returns false for an out-of-range position. It returns true without re-running
     * onItemSelected when the item is already selected, so repeat taps only recenter.
     */
    fun selectMinorItem(position: Int, scrollToItem: Boolean): Boolean {
        if (position < 0 || position >= minorAdapter.items.size) return false
        if (scrollToItem) {
            binding.rvMinorList.post {
                centerItemInList(binding.rvMinorList, position, R.dimen.dp_65)
            }
        }
        if (minorAdapter.selectedPosition == position) return true
        val item = minorAdapter.items.getOrNull(position)
        if (item == null) return false

        // Item 3001 does not take the selection, so the highlight stays on the previous category
        // while the panel slides away. Other items store their position in SegmentUtils and reset
        // lastSegmentCount to 0.
        if (item.id != 3001) {
            minorAdapter.setSelectedPosition(position)
            SegmentUtils.defaultSegmentCount = position
            SegmentUtils.lastSegmentCount = 0
        }
        onItemSelected(item)
        return true
    }

    /**
     * Same bounds and reselect rules as selectMinorItem. The 64 dp item width used for centering
     * differs from the minor list's 65 dp.
     */
    fun selectSubItem(position: Int, scrollToItem: Boolean): Boolean {
        if (position < 0 || position >= subAdapter.items.size) return false
        if (scrollToItem) {
            binding.rvSubList.post {
                centerItemInList(binding.rvSubList, position, R.dimen.dp_64)
            }
        }
        if (subAdapter.selectedPosition == position) return true

        val item = subAdapter.items.getOrNull(position) as FaceMenuItem?
        if (item == null) return false
        val id = item.id

        // Only selectable rows change the selection and reach onItemSelected. An unselectable row
        // returns false, and id 3904 also shows the side-face toast.
        return if (subAdapter.isSelectable(position)) {
            if (id != 3001) {
                SegmentUtils.lastSegmentCount = position
            }
            subAdapter.setSelectedPosition(position)
            onItemSelected(item)
            true
        } else {
            if (id == 3904) {
                ToastHelper.showToast(getString(R.string.not_support_side_face))
            }
            false
        }
    }

    /**
     * Acts only when a pending id exists and hasPendingSubItem is set. If the id is not in the
     * list yet, it stays pending for the next restore signal.
     */
    fun restoreSubItemSelection() {
        val presetId = pendingPresetId ?: return
        if (!hasPendingSubItem) return
        val presetIndex = subAdapter.items.indexOfFirst { (it as FaceMenuItem).id == presetId }
        if (presetIndex < 0) return
        pendingPresetId = null
        val isSideFace = presetId == 3904
        val isValid = subAdapter.isSelectable(presetIndex)
        // When side-face item 3904 is not selectable, the first sub item is selected instead and
        // the toast explains why.
        val fallbackPosition: Int? = if (isSideFace && !isValid) 0 else null
        if (fallbackPosition != null) {
            selectSubItem(fallbackPosition, false)
            ToastHelper.showToast(getString(R.string.not_support_side_face))
            return
        }

        val index = subAdapter.items.indexOfFirst { (it as FaceMenuItem).id == presetId }
        if (index < 0) return
        centerItemInList(binding.rvSubList, index, R.dimen.dp_64)
        selectSubItem(index, false)
    }

    override fun getStartDimen(): Int = R.dimen.dp_210
    override fun getBottomDimen(): Int = R.dimen.dp_210

    /**
     * Input is blocked while the face data view model reports that it is saving.
     */
    override fun isInputBlocked(): Boolean =
        faceDataViewModel.saving

    /**
     * Delivered on the main thread. It is ignored while saving, when the fragment is not attached,
     * or when the user is not subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (faceDataViewModel.saving ||
            !isAdded || !SubscriptionManager.getInstance(context).isSubscribed()
        ) return
        val position = presetAdapter.selectedPosition
        val liveData = faceDataViewModel.presetUiState
        run presetUpdate@{
            val currentState = liveData.value ?: return@presetUpdate
            val items = currentState.items
            val subscribed = SubscriptionManager.getInstance(AppApplication.appContext).isSubscribed()
            val list = ArrayList<FacePresetsManageItem>()
            // When subscribed, every item is copied, and a PRESET_UNKNOWN entry is appended if no
            // item has minWidth 3702. Example: [a, b] becomes [a, b, new]. An empty list leaves
            // the state as it is. When not subscribed, 3702 items are dropped instead.
            if (subscribed) {
                var hasSyncItem = false
                for (item in items) {
                    list.add(item)
                    if (item.minWidth == 3702) {
                        hasSyncItem = true
                    }
                }
                if (items.isEmpty()) return@presetUpdate
                if (!hasSyncItem) {
                    list.add(FacePresetsManageItem(PresetSyncState.PRESET_UNKNOWN))
                }
            } else {
                for (item in items) {
                    if (item.minWidth != 3702) {
                        list.add(item)
                    }
                }
            }
            Logger2.log("asdf", " position $position")
            // The new state keeps the adapter's current selected position.
            liveData.value = FaceAdjustViewModel.PresetListState(list, position)
        }
        // Runs even when the preset update was skipped; every sub row is rebound with the "unlock"
        // payload.
        val subCount = subAdapter.items.size
        for (index in 0 until subCount) {
            subAdapter.notifyItemChanged(index, "unlock")
        }
    }

    /**
     * The regional view model is activity-scoped, so its selection, parameters and button states
     * are reset here. paramLive and optionLive use postValue, so those two are cleared on a later
     * main-thread pass, after the direct assignments.
     */
    override fun onDestroy() {
        super.onDestroy()
        val viewModel = presetViewModel
        viewModel.selectedItemLive.value = null
        viewModel.selectedIndexLive.value = -1
        viewModel.paramLive.postValue(null)
        viewModel.optionLive.postValue(null)
        viewModel.presetChanged.value = null
        viewModel.hideResetPanel()
        viewModel.isComparing.value = false
        viewModel.isUndoEnabled.value = false
        viewModel.isResetEnabled.value = false
        viewModel.isRedoEnabled.value = false
    }

    /**
     * These fields belong to the view, while the fragment instance can outlive it, so they are
     * reset here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scrollPosition = 0
        hasPendingSubItem = false
    }

    /**
     * Inflated without a parent; the base class attaches the root.
     */
    override fun createBinding(inflater: LayoutInflater) =
        FragmentBottomFaceAdjustBinding.inflate(inflater, null, false)
}
