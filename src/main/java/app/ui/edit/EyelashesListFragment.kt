/*
 * Shows a horizontal list of eyelash resources for the current face. Picking a row pushes its
 * feature and its cached intensity into the shared eye view model and rebuilds the bottom seek
 * bar. A row gets picked either by a debounced tap or by scrollToSelected, which finds the eyelash
 * name cached for the face, selects that row and scrolls it to the middle. Both paths end in
 * applyItem. scrollToSelected is guarded by isReady and is triggered by view-model observers, by
 * becoming visible and once at setup. The edit and compare view models belong to the parent
 * fragment, the panel and bottom ones to the activity.
 */
package app.ui.edit

import app.edit2.FaceFeatureCache
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adjust.AdjustType
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.collage.EyeResourceData
import app.collections.ListUtils2
import app.compare.CompareMode
import app.coordinator.EyelashesFragment
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.belleria.EditBottomState
import app.editor.adapter.MakeupResourceAdapter3
import app.image.DisplayUtils
import app.imagefilter.LogUtil
import logging.Logger2
import app.spacing.EdgeSpacingDecoration
import app.ui.view.DimensionUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.LipstickViewModel
import app.viewmodel3.PresetsEventsViewModel
import app.widget.bubble.DisplayUtils as BubbleDisplayUtils
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch

class EyelashesListFragment : BaseEditFragment<ViewBinding>() {
    /**
     * Scoped to the parent fragment, so every child fragment of that parent shares this instance.
     */
    val editViewModel: MakeupEyeViewModel by viewModels({ requireParentFragment() })
    val compareViewModel: MakeupViewModel2 by viewModels({ requireParentFragment() })
    val panelViewModel: CoordinatorViewModel2 by activityViewModels()
    val bottomViewModel: PresetsEventsViewModel by activityViewModels()

    var scrollPending = false

    override fun createBinding(inflater: LayoutInflater): FragmentMakeupEyeListLayoutBinding {
        return FragmentMakeupEyeListLayoutBinding.inflate(inflater, null, false)
    }

    private val adapter = MakeupResourceAdapter3()

    /**
     * Guards each scrollToSelected call. It is false while the shared eye view model edits another
     * adjust type, so this list leaves that type's state alone.
     */
    override fun isReady(): Boolean {
        return super.isReady() && editViewModel.editType == AdjustType.EYELASHES
    }

    override fun isUnlockedOrFree(position: Int): Boolean {
        return SubscriptionManager.getInstance(context).canAccessMakeup(position)
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        LogUtil.logFlag("afterCreate: savedInstanceState == null ? ", "EyelashesListFragment", savedInstanceState == null)
        adapter.animationEnable = false
        adapter.isAnimationFirstOnly = false
        // Taps within 500 ms of each other are dropped. A tap marks the row, then applies its item
        // with animation. getOrNull returns nothing for a position outside items.
        adapter.setOnItemClickListener(DebouncedClickListener<EyeResourceData>(500L) { _, _, position ->
            adapter.setSelectedPosition(position)
            ListUtils2.getOrNull(position, adapter.items)?.let { applyItem(it, true) }
        })
        (binding!! as FragmentMakeupEyeListLayoutBinding).eyeEditList.apply {
            layoutManager = CenterLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null

            adapter = this@EyelashesListFragment.adapter
            context
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPxInt(7f)))
        }

        // The whole list is rebound when the save-enabled state changes or when a download event
        // arrives (see the collector below).
        compareViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        editViewModel.stateLiveData.observe(viewLifecycleOwner) {
            if (isReady()) scrollToSelected()
        }
        editViewModel.resetTrigger.observe(viewLifecycleOwner) {
            // A position of -1 clears the highlight without applying any item.
            adapter.setSelectedPosition(-1)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editViewModel.downloadEvents.collect { adapter.notifyDataSetChanged() }
        }

        compareViewModel.faceResultLiveData.observe(viewLifecycleOwner) {
            if (isReady()) scrollToSelected()
        }
        bottomViewModel.events.finishedEvent.observe(viewLifecycleOwner) {
            scrollPending = true
        }

        // Runs one sync at setup, if this list is already the active editor.
        lifecycleScope.launch {
            if (isReady()) scrollToSelected()
        }
        panelViewModel.hideCoordinatePage(EyelashesFragment::class.java)
    }

    override fun enableReady() {
        isViewPrepared = true
        Logger2.debug("EyelashesListFragment", "onFragmentVisible")

        if (isReady()) {
            scrollToSelected()
        }

        panelViewModel.hideCoordinatePage(EyelashesFragment::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bottom events live in the activity-scoped view model and outlive this view, so they
        // are reset here.
        bottomViewModel.events.reset()
    }

    /** The selected eyelash row's item, or null. */
    fun currentResource(): EyeResourceData? = ListUtils2.getOrNull(adapter.selectedPosition, adapter.items)

    /**
     * The original item only resets the history and button state, then stops. Any other item also
     * sets the feature, loads its intensity and rebuilds the seek bar.
     */
    fun applyItem(item: EyeResourceData, animated: Boolean) {
        // Refresh the shared timestamp unless it was updated within the last 100 ms
        val time = System.currentTimeMillis()
        // abs() also covers an endTime that is ahead of now. With endTime 1000, a time of 1050
        // leaves it as it is, while a time of 1150 overwrites it.
        if (kotlin.math.abs(time - TimingState.endTime) >= 100) TimingState.endTime = time

        val faceId = layerIdProvider.getCurrentFaceIndex()
        if (item.isOriginal) {
            // For the original item, the second flag depends on whether this face has text, via
            // hasTextFor.
            compareViewModel.setHistoryState(true, hasTextFor(faceId))
            bottomViewModel.events.updateEditButton(false, hasTextFor(faceId))

            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)

            return
        }

        compareViewModel.setHistoryState(true, true)
        bottomViewModel.events.updateEditButton(true, true)

        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

        editViewModel.setItemFeature(item.feature)

        val type = AdjustType.EYELASHES
        // Takes the value cached for this face, feature and EYELASHES. The same value is used as
        // the model intensity and as the seek bar's progressValue.
        val progress = FaceFeatureCache.getInstance().getValueA(faceId, item.feature, type)
        // animated is passed for both flags. Taps pass true and scrollToSelected passes false.
        editViewModel.setIntensity(progress, editViewModel.itemFeature, type, animated, animated)
        EditBottomState.belleRiaTransaction.getSeekBar().configBuilder.run {
            secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            this.valueTextColor = Color.WHITE

            thumbFillColor = -1
            sectionLabelColor = Color.BLACK
            sectionTextSize = BubbleDisplayUtils.dpToPx(12)

            vibrateEnabled = false
            textSize = 0
            showSectionText = true
            trackHeight(5)
            thumbRadius(10)

            // Fixed range of 0 to 100, so progress should fall within it.
            rangeMin = 0f
            rangeMax = 100f
            progressValue = progress
            build()
        }
    }

    /**
     * Syncs the list to the face's cached eyelash choice. It selects and applies that row, then
     * scrolls it near the middle. It does nothing when the list is empty or the face info is
     * missing or invalid.
     */
    fun scrollToSelected() {
        if (adapter.items.isNullOrEmpty()) return

        val processFaceInfo = layerIdProvider.faceInfo
        if (processFaceInfo == null || !processFaceInfo.isValid()) return

        // The selected row also becomes the adapter's anchor position.
        val newIndex = adapter.indexOfId(FaceFeatureCache.getInstance().getValueAStringName(processFaceInfo.faceIndex, AdjustType.EYELASHES))
        adapter.anchorPosition = newIndex
        adapter.setSelectedPosition(newIndex)
        val eye = ListUtils2.getOrNull(newIndex, adapter.items)

        if (eye != null) {
            applyItem(eye, false)

            // The unlock check runs under the "eyelashes" category.
            applyUnlock(eye.unlockType, "eyelashes")
        }

        val lm = (binding!! as FragmentMakeupEyeListLayoutBinding).eyeEditList.layoutManager
        if (lm is LinearLayoutManager) {
            // Offset that centers an item 75 dp wide. For example, on a 1080 px screen where 75 dp
            // is 225 px, the offset is (1080 - 225) / 2 = 427 px.
            val offset = (DisplayUtils.getScreenWidth(requireContext()) - DimensionUtils.dpToPxInt(75f)) / 2
            lm.scrollToPositionWithOffset(newIndex, offset)
        }

        // Posts true, so the value is delivered later on the main thread.
        bottomViewModel.events.visibleFlag.postValue(true)
    }

    /**
     * Clears the prepared flag and sends an AlphaState of (0, false, false) to the bottom edit
     * action when this list stops being active.
     */
    override fun disableReady() {
        isViewPrepared = false

        bottomViewModel.events.editAction.setValue(LipstickViewModel.AlphaState(0L, false, false))
    }
}
