/*
 * Shows a horizontal, centered list of eyeliner resources and applies the one the user picks to
 * the current face. initView wires the adapter and list, observes several view-model LiveData
 * streams and starts a resource collector, all bound to the view's lifecycle. applyItem is the one
 * place a selection takes effect: an original item switches to compare-only mode, any other item
 * loads its cached intensity and rebuilds the seek bar. scrollToSelected restores the stored
 * eyeliner choice for the current face, and enableReady repeats that restore whenever the fragment
 * becomes visible in eyeliner mode.
 */
package app.ui.edit

import androidx.lifecycle.ViewModelStoreOwner
import app.edit2.FaceFeatureCache
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

import app.collage.EyeResourceData
import app.editor.adapter.MakeupResourceAdapter3
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.PresetsSortEventsViewModel
import app.coordinator.CoordinatorEyeFragment2
import app.background.ColorCacheHolder
import app.widget.bubble.DisplayUtils as SeekBarUtils
import app.spacing.EdgeSpacingDecoration
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import app.billing2.SubscriptionManager
import app.belleria.EditBottomState
import app.collections.ListUtils2
import app.compare.CompareMode
import logging.Logger2
import app.imagefilter.LogUtil
import app.adjust.AdjustType

class EyelinerListFragment : BaseEditFragment<FragmentMakeupEyeListLayoutBinding>() {

    /**
     * Not scoped to this fragment: the owner comes from the provider, so any code asking that same
     * owner for this type gets this instance.
     */
    val editViewModel: MakeupEyeViewModel by viewModels(ownerProducer = { ParentFragmentProvider6(this, 0).invoke() as ViewModelStoreOwner })
    val compareViewModel: MakeupViewModel2 by viewModels(ownerProducer = ParentFragmentProvider7(this, 0))
    /**
     * Activity-scoped, so these two are shared with every fragment of the hosting activity.
     */
    val listViewModel: CoordinatorViewModel2 by activityViewModels()
    val barViewModel: PresetsSortEventsViewModel by activityViewModels()
    val adapter = MakeupResourceAdapter3()

    var pendingScroll = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Bar events are cleared when the view goes, so later screens do not see this list's
        // edit-button state.
        barViewModel.events.reset()
    }

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMakeupEyeListLayoutBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true

        LogUtil.logFlag(
            "afterCreate: savedInstanceState == null ? ",
            "EyelinerListFragment",
            savedInstanceState == null
        )
        adapter.apply {
            // Both animation flags are off, so rebinding rows on selection does not replay item
            // animations.
            animationEnable = false
            isAnimationFirstOnly = false
            // Clicks within 500 ms are dropped; EyelinerListener selects, applies and unlocks the item.
            setOnItemClickListener(DebouncedClickListener(500L, EyelinerListener(this, this@EyelinerListFragment)))
        }
        binding.eyeEditList.apply {
            layoutManager =
                CenterLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
            // A null item animator stops change animations when the selected position is redrawn.
            itemAnimator = null
            adapter = this@EyelinerListFragment.adapter

            // The 7 dp spacing is converted to pixels and truncated to Int.
            addItemDecoration(
                EdgeSpacingDecoration(
                    0,
                    DimensionUtils.dpToPixels(7f).toInt()
                )
            )
        }

        // Each observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and not duplicated when it is recreated.
        compareViewModel.busyLiveData.observe(viewLifecycleOwner) { FragmentActionCallback4(this, 2).invoke(it) }
        editViewModel.menuLiveData.observe(viewLifecycleOwner) { MultiActionCallback4(1, this).invoke(it) }
        editViewModel.resetTrigger.observe(viewLifecycleOwner) { MultiActionCallback6(this, 1).invoke(it) }
        editViewModel.stateLiveData.observe(viewLifecycleOwner) { LambdaActionHandler(this, 2).invoke(it) }
        compareViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { ActionDispatcher7(this, 1).invoke(it) }
        // This collector runs on the view's lifecycle scope, so it stops with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            EyelinerResourceCollector(this@EyelinerListFragment).collect()
        }
        // The coordinator page is requested here on setup and again in enableReady on each
        // visibility change.
        CoordinatorViewModel2.launchShowCoordinatePage(
            listViewModel,
            CoordinatorEyeFragment2::class.java
        )
    }

    override fun isReady(): Boolean {
        // Ready also requires the shared edit type to be EYELINER, so this list does not restore
        // its selection while another makeup type is active.
        return super.isReady() && editViewModel.editType == AdjustType.EYELINER
    }

    override fun enableReady() {
        isViewPrepared = true
        Logger2.e("EyelinerListFragment", "onFragmentVisible")
        // Restoring is skipped when not ready; the coordinator page is still requested.
        if (isReady()) {
            scrollToSelected()
        }
        CoordinatorViewModel2.launchShowCoordinatePage(
            listViewModel,
            CoordinatorEyeFragment2::class.java
        )
    }


    override fun isUnlockedOrFree(unlockType: Int): Boolean {
        return SubscriptionManager.getInstance(context)
            .canAccessMakeup(unlockType)
    }

    fun applyItem(item: EyeResourceData, notify: Boolean): Unit {
        val now = System.currentTimeMillis()
        // The shared timestamp moves only when it differs from now by at least 100 ms: with
        // endTime 1000 and now 1050 it stays 1000, and at 1100 it becomes 1100.
        if (Math.abs(now - TimingState.endTime) >= 100L) {
            TimingState.endTime = now
        }
        val faceId: Int = layerIdProvider.getCurrentFaceIndex()
        // An original item has no intensity, so the history flag and edit button follow hasTextFor
        // for this face, the menu goes to compare-only, and the seek bar is left untouched.
        if (item.isOriginal) {
            compareViewModel.setHistoryState(true, hasTextFor(faceId))
            barViewModel.events.updateEditButton(false, hasTextFor(faceId))
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            return
        }
        compareViewModel.setHistoryState(true, true)
        barViewModel.events.updateEditButton(false, true)
        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
        editViewModel.setItemFeature(item.feature)


        // The intensity is read from the per-face cache, so switching faces or reopening the list
        // restores what was applied before; notify is passed for both flags.
        val currentValue = FaceFeatureCache.getInstance().getValueA(faceId, item.feature, AdjustType.EYELINER)
        editViewModel.setIntensity(currentValue, editViewModel.itemFeature, AdjustType.EYELINER, notify, notify)
        val transaction = EditBottomState.belleRiaTransaction


        val seekBar = transaction.getSeekBar()
        val configBuilder = seekBar.getConfigBuilder()
        configBuilder.secondTrackColor(ColorCacheHolder.Companion.getInstance().dominantColor)
        // -0x1 is opaque white and -0x1000000 opaque black as ARGB ints.
        configBuilder.valueTextColor = -0x1
        configBuilder.thumbFillColor = -0x1
        configBuilder.sectionLabelColor = -0x1000000
        configBuilder.sectionTextSize = SeekBarUtils.dpToPx(12)
        configBuilder.vibrateEnabled = false
        configBuilder.textSize = 0
        configBuilder.showSectionText = true
        configBuilder.trackHeight(5)
        configBuilder.thumbRadius(10)
        configBuilder.min = 0.0f
        configBuilder.max = 100.0f
        // The thumb starts at the same cached value given to setIntensity, so the bar matches the
        // applied strength within 0..100.
        configBuilder.progress = currentValue
        configBuilder.build()

    }


    fun scrollToSelected() {
        // An empty adapter means the resources have not arrived yet, so nothing is selected or
        // scrolled.
        if (!this.adapter.items.isNotEmpty()) return
        val s = layerIdProvider.faceInfo
        if ((null != s) && (s.isValid())) {
            // The position comes from the eyeliner name cached for this face, looked up by id in
            // the adapter.
            var position: Int =
                adapter.indexOfId(FaceFeatureCache.getInstance().getValueAStringName(s.faceIndex, AdjustType.EYELINER))
            adapter.anchorPosition = position
            adapter.setSelectedPosition(position)
            var findItem: EyeResourceData? =
                ListUtils2.itemAt(position, adapter.items)
            if (null != findItem) {
                // notify is false here because this only restores a saved state rather than
                // recording a new user choice.
                applyItem(findItem, false)
                applyUnlock(findItem!!.getUnlockType(), "eyeliner")
            }
            var layoutManager = binding.eyeEditList.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // The offset is (screen width - 75 dp) / 2: on a 1080 px screen at density 3 that
                // is (1080 - 225) / 2 = 427 px, centering an item 75 dp wide.
                layoutManager.scrollToPositionWithOffset(
                    position,
                    (DisplayUtils.getScreenWidth(appContext) - DimensionUtils.dpToPixels(75f)).toInt() / 2
                )
            }
        }
    }
}
