/*
 * Lists the dimple resources of the makeup mark editor horizontally and applies a chosen one to
 * the selected face. The list is filled from the mark view model's menu. Once the page is ready
 * with a DIMPLE mark model, the list is centered on the dimple stored for that face.
 * applyFeatureItem sets the compare mode, history state, intensity and bottom seek bar for an
 * item, and scrollToSelected calls it with needSave false, so restoring a stored choice adds no
 * history entry.
 */
package app.ui.edit

import app.edit2.FeatureStore
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor.adapter.MakeupResourceAdapter2
import app.collage.MarkResourceData
import app.edit.viewmodel.MakeupMarkViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.viewmodel3.CoordinatorViewModel3
import app.viewmodel3.ImageEditingViewModel2
import app.belleria.EditBottomState
import app.background.ColorCacheHolder
import app.spacing.EdgeSpacingDecoration
import app.imagefilter.LogUtil
import app.billing2.SubscriptionManager
import app.ui.view.DimensionUtils
import app.image.DisplayUtils
import app.widget.bubble.DisplayUtils as BubbleUtils
import app.adjust.AdjustType
import app.compare.CompareMode
import logging.Logger2
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import kotlin.math.abs

class MakeupDimpleFragment : BaseEditFragment<FragmentMakeupMarkListLayoutBinding>() {
    var initialized = false

    private val editViewModel: CoordinatorViewModel3 by activityViewModels()

    /**
     * Scoped to the parent fragment's store, so the same instance is returned to any fragment that
     * asks for it with that parent as owner.
     */
    val markViewModel: MakeupMarkViewModel by viewModels({
        requireParentFragment()
    })

    val makeupViewModel: MakeupViewModel2 by viewModels({
        requireParentFragment().requireParentFragment()
    })

    val markAdapter = MakeupResourceAdapter2()

    override fun createBinding(
            inflater: LayoutInflater
    ): FragmentMakeupMarkListLayoutBinding {
        return FragmentMakeupMarkListLayoutBinding.inflate(inflater, null, false)
    }

    /**
     * Both the base readiness and a DIMPLE mark model are required. With FRECKLE or MOLE selected,
     * this page neither clears loading nor scrolls.
     */
    override fun isReady(): Boolean {
        return super.isReady() && markViewModel.model == AdjustType.DIMPLE
    }

    /**
     * The eye type page listener calls this on selection. It marks the view prepared, then clears
     * the shared loading state and restores the selection only if isReady holds.
     */
    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupDimpleFragment", "onFragmentVisible")
        if (isReady()) {
            editViewModel.loadingState.postValue(false)
            scrollToSelected()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        LogUtil.logFlag("afterCreate: savedInstanceState == null ? ", "MakeupDimpleFragment", (savedInstanceState == null))
        markAdapter.apply {
            animationEnable = false
            isAnimationFirstOnly = false
            // 500 ms debounce on item clicks
            setOnItemClickListener(DebouncedClickListener(500L, MarkItemClickListener(this@apply, this@MakeupDimpleFragment)))
        }
        binding.markEditList.apply {
            layoutManager = CenterLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
            // Removing the item animator keeps list resubmits and selection changes from
            // animating.
            itemAnimator = null
            setAdapter(markAdapter)
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPixels(7F).toInt()))
        }

        makeupViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { ActionCallback5(this, 2).invoke(it) }

        // As the freckle page: a menu response resubmits the dimple items, then the list scrolls
        // to the selection once ready.
        markViewModel.menuLiveData.observe(viewLifecycleOwner) { menu ->
            if (menu != null) {
                // Only MarkResourceData entries are kept, and if no dimple item is found the
                // current list stays as it is.
                markViewModel.findMarkItem("dimple")?.let { markAdapter.submitList(it.items.filterIsInstance<MarkResourceData>()) }
            }
            if (isReady()) scrollToSelected()
        }

        markViewModel.loadingState.observe(viewLifecycleOwner) { ClickHandler3(this, 1).invoke(it) }

        markViewModel.uiState.observe(viewLifecycleOwner) { AnimatorCallback(2, this).invoke(it) }

        // Runs in the fragment's lifecycleScope, which is cancelled when the fragment is
        // destroyed, not when only its view is.
        lifecycleScope.launch(block = RegisterResourceDownloadFlowJob(this))
        // Posted unconditionally, so loading is cleared on setup even before this page becomes
        // ready.
        editViewModel.loadingState.postValue(false)
    }

    override fun isUnlockedOrFree(i: Int): Boolean {
        val manager = SubscriptionManager.getInstance12(context)
        return manager.canAccessMakeup(i)
    }

    /**
     * Records the click for DIMPLE first. An original item stops there. Any other item also gets
     * its intensity, derived from the item alpha for the selected face, saved to history as a user
     * change.
     */
    fun applyDimple(item: MarkResourceData) {
        markViewModel.performMarkItemClick(item, AdjustType.DIMPLE)
        if (!item.isOriginal) {
            val start = layerIdProvider.getSelectedFaceIndex()
            val initValue = FeatureStore.getInstance().getAdjustedFloat(
                    item.alpha,
                    start,
                    item.effectItem,
                    AdjustType.DIMPLE
            )
            markViewModel.setIntensity(
                    initValue,
                    item.effectItem,
                    AdjustType.DIMPLE,
                    addToHistory = true,
                    fromUser = true
            )
        }
    }

    fun applyFeatureItem(
            item: MarkResourceData,
            needSave: Boolean
    ) {
        // TimingState.endTime moves only when at least 100 ms lie between it and now. With endTime
        // 1000, a call at 1050 leaves it unchanged, while one at 1200 sets it to 1200.
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - TimingState.endTime) >= 100L) {
            TimingState.endTime = currentTime
        }

        val start = layerIdProvider.getSelectedFaceIndex()
        // An original item only updates history state and switches to plain comparison, then
        // returns without touching the material, intensity or seek bar.
        if (item.isOriginal) {
            makeupViewModel.setHistoryState(true, hasTextFor(start))
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            return
        }
        makeupViewModel.setHistoryState(true, true)
        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
        markViewModel.material = item.effectItem

        val initValue = FeatureStore.getInstance().getAdjustedFloat(
                item.alpha,
                start,
                item.effectItem,
                AdjustType.DIMPLE
        )
        // needSave drives both the history and user flags, so a restore from scrollToSelected
        // records nothing.
        markViewModel.setIntensity(
                initValue,
                item.effectItem,
                AdjustType.DIMPLE,
                addToHistory = needSave,
                fromUser = needSave
        )
        // Reconfigures the bottom seek bar for a 0 to 100 range, starting at the intensity just
        // set, and ends with build.
        val bottomSeekBar = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
        bottomSeekBar.run {
            secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            valueTextColor = Color.WHITE
            thumbFillColor = Color.WHITE
            sectionLabelColor = Color.BLACK
            sectionTextSize = BubbleUtils.dpToPx(12)
            vibrateEnabled = false
            textSize = 0
            showSectionText = true
            trackHeight(5)
            thumbRadius(10)
            rangeMin = 0F
            rangeMax = 100F
            progressValue = initValue
            build()
        }
    }

    fun scrollToSelected() {
        // Nothing is restored while the list is empty, or unless the selected face's info is
        // present and valid.
        if (markAdapter.items.isEmpty()) return
        val info = layerIdProvider.faceInfo
        if (info != null && info.isValid()) {
            // Finds the position of the dimple id stored for this face, and both selection and
            // anchor point at it.
            val index = markAdapter.indexOfId(FeatureStore.getInstance().getStringByType(info.faceIndex, AdjustType.DIMPLE))
            markAdapter.selectedPosition = index
            markAdapter.anchorPosition = index
            // getOrNull skips applying and unlock handling when the index is outside the list.
            val item = markAdapter.items.getOrNull(index)
            if (item != null) {
                applyFeatureItem(item, false)
                applyUnlock(item.unlockType, "dimple")
            }
            // center the selected item in the list
            val layoutManager = binding.markEditList.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val screenWidth = DisplayUtils.getScreenWidth(appContext)
                val itemWidth = DimensionUtils.dpToPixels(75F).toInt()
                // Centers the item. With a 1080 px screen and 75 dp converting to 225 px, the
                // offset is (1080 - 225) / 2 = 427 by integer division.
                val offset = (screenWidth - itemWidth) / 2
                layoutManager.scrollToPositionWithOffset(index, offset)
            }
        }
    }

} //end class
