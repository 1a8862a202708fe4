/*
 * Shows mole mark items in a horizontal list and applies the chosen item's intensity through
 * moleViewModel. Items arrive with moleViewModel's menuLiveData; each emission fills the adapter
 * and, once the page is ready, restoreSelectedMark reselects the face's stored mole item. That
 * step calls selectMarkItem without recording history, sets the history flags and the compare
 * mode, and rebuilds the shared seek bar. enableReady and disableReady toggle isViewPrepared, and
 * enableReady restores the selection each time the page becomes visible and ready.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adjust.AdjustType
import app.collage.MarkResourceData
import app.compare.CompareMode
import app.edit.viewmodel.MakeupMarkViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.billing2.SubscriptionManager
import app.editor.adapter.MakeupResourceAdapter2
import app.events.EventBus
import logging.Logger2
import app.spacing.EdgeSpacingDecoration
import app.background.ColorCacheHolder
import app.ui.view.DimensionUtils
import app.ui.view.dpToPixels
import app.image.DisplayUtils as ScreenUtils
import app.widget.bubble.DisplayUtils
import app.belleria.EditBottomState
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import app.edit2.FeatureStore
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewmodel3.CoordinatorViewModel3
import kotlin.math.abs

class SubFragment : BaseEditFragment<FragmentMakeupMarkListLayoutBinding>() {

    /**
     * Activity-scoped, so each fragment of the host activity gets this same instance.
     */
    @get:JvmName("getMakeupViewModelValue") private val makeupViewModel by activityViewModels<CoordinatorViewModel3>()
    /**
     * The cast fails on first access if ParentFragmentSupplier4 returns something that is not a
     * ViewModelStoreOwner.
     */
    @get:JvmName("getMoleViewModelValue") private val moleViewModel by viewModels<MakeupMarkViewModel>({
          ParentFragmentSupplier4(this, 0).invoke() as androidx.lifecycle.ViewModelStoreOwner
      })
    /**
     * Scoped to the owner that ParentFragmentGetter2 supplies, so it is shared with any fragment
     * that uses the same owner.
     */
    private val markEditViewModel by viewModels<MakeupViewModel2>({
      ParentFragmentGetter2(this).invoke()
    })
    val markAdapter = MakeupResourceAdapter2()

    /** Whether the mole page is the shown makeup page (MakeupCoordinatorPage "mole"). */
    @JvmField var moleVisible = false

    fun getMakeupViewModel() = makeupViewModel

    fun getMoleViewModel() = moleViewModel

    /**
     * Always runs the mark click. For a non-original item it also reads the intensity stored for
     * the selected face and records it as a user change in history.
     */
    fun applyMoleMark(
        item: MarkResourceData,
    ) {
        // 应用痣水平
        moleViewModel.performMarkItemClick(item, AdjustType.MOLE)
        if (!item.isOriginal) {
            val alpha = FeatureStore.getInstance().getAdjustedFloat(
                item.alpha,
                layerIdProvider.getSelectedFaceIndex(),
                item.effectItem,
                AdjustType.MOLE
            )
            getMoleViewModel().setIntensity(
                value = alpha,
                feature = item.effectItem,
                id = AdjustType.MOLE,
                addToHistory = true,
                fromUser = true
            )
        }
    }

    fun selectMarkItem(item: MarkResourceData, doBitmapTask: Boolean) {
        val currentTime = System.currentTimeMillis()
        // endTime only moves when at least 100 ms have passed; abs also counts a clock that went
        // backward. If endTime is 1000, a call at 1050 keeps 1000 and a call at 1100 sets 1100.
        if (abs(currentTime - TimingState.endTime) >= 100) {
            TimingState.endTime = currentTime
        }
        val index = layerIdProvider.getSelectedFaceIndex()
        if (item.isOriginal) {
            // For the original item, redo depends on hasTextFor for this face, loading is cleared
            // and only compare is offered.
            val canRedo = hasTextFor(index)
            markEditViewModel.setHistoryState(true, canRedo)
            getMakeupViewModel().loadingState.value = false
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
        } else {
            // For any other item, both history flags are set, loading is raised and compare comes
            // with the seek bar.
            markEditViewModel.setHistoryState(true, true)
            getMakeupViewModel().loadingState.value = true
            getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
            val modelId = AdjustType.MOLE
            moleViewModel.material = item.effectItem
            val intensity = FeatureStore.getInstance().getAdjustedFloat(item.alpha, index, item.effectItem, modelId)
            // When doBitmapTask is false, as during restore, the intensity is applied without a
            // history entry and not as a user action.
            moleViewModel.setIntensity(
                value = intensity,
                feature = item.effectItem,
                id = modelId,
                addToHistory = doBitmapTask,
                fromUser = doBitmapTask
            )
            // The shared seek bar is rebuilt on a 0–100 range with progress at the applied
            // intensity. -1 is opaque white and -0x1000000 is opaque black as ARGB ints, and
            // build() must come after all settings.
            val belleRiaTransaction = EditBottomState.belleRiaTransaction
            val configBuilder = belleRiaTransaction.getSeekBar().configBuilder
            configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            configBuilder.valueTextColor = -1
            configBuilder.thumbFillColor = -1
            configBuilder.sectionLabelColor = -0x1000000
            configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
            configBuilder.vibrateEnabled = false
            configBuilder.textSize = 0
            configBuilder.showSectionText = true
            configBuilder.trackHeight(5)
            configBuilder.thumbRadius(10)
            configBuilder.min = 0f
            configBuilder.max = 100f
            configBuilder.progress = intensity
            configBuilder.build()
        }
    }


    /**
     * Returns early while the list is empty or no valid face is selected, so a later menu emission
     * or enableReady can retry.
     */
    fun restoreSelectedMark() {
        if (markAdapter.items.isEmpty()) {
            return
        }
        val currentFace = layerIdProvider.faceInfo
        if (currentFace == null || !currentFace.isValid()) {
            return
        }
        val faceId = currentFace.faceIndex
        val index = markAdapter.indexOfId(
            FeatureStore.getInstance().getStringByType(
                faceId,
                AdjustType.MOLE
            )
        )
        // If the index is outside the list, getOrNull below skips selection and unlock, but the
        // anchor, the selected position and the scroll still use it.
        markAdapter.anchorPosition = index
        markAdapter.setSelectedPosition(index)
        markAdapter.items.getOrNull(index)?.let {
            selectMarkItem(it, false)
            applyUnlock(it.unlockType, "mole")
        }
        // binding!! throws if this runs after the view binding is gone.
        val layoutManager = binding!!.markEditList.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Centres a 75 dp item: on a 1080 px screen where 75 dp is 225 px, the offset is (1080
            // - 225) / 2 = 427.
            val offset = ((ScreenUtils.getScreenWidth(appContext) - DimensionUtils.dpToPixels(75f)) / 2).toInt()
            layoutManager.scrollToPositionWithOffset(index, offset)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        Logger2.log(
            "afterCreate: savedInstanceState == null ? ",
            "MakeupMoleFragment", savedInstanceState == null
        )
        markAdapter.animationEnable = false
        markAdapter.isAnimationFirstOnly = false
        // The 500 ms debounce drops taps that follow too quickly on the previous one.
        markAdapter.setOnItemClickListener(DebouncedClickListener(
            500L,
            MakeupMarkClickListener(
                markAdapter,
                this,
                0
            )
        ))
        binding!!.markEditList.apply {
            this.layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
            // With no item animator, selection changes redraw without change animations.
            itemAnimator = null
            adapter = markAdapter
            addItemDecoration(
                EdgeSpacingDecoration(
                    0,
                    dpToPixels(7F)
                )
            )
        }
        markEditViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) {
        }
        // Each menu emitted by the mole view model is reposted on the event bus.
        moleViewModel.menuLiveData.observe(viewLifecycleOwner) {
            EventBus.getInstance().post(it)
        }
        moleViewModel.loadingState.observe(viewLifecycleOwner) {
        }
        moleViewModel.uiState.observe(viewLifecycleOwner) {
        }
        getMakeupViewModel().selectedEyeMaterial.observe(viewLifecycleOwner) {
        }
        // The mole items come with the view model's menu (loaded in its init), as on the freckle
        // page; the selection is restored once the page is ready.
        moleViewModel.menuLiveData.observe(viewLifecycleOwner) {
            // Only the entries of the "mole" group that are MarkResourceData are shown; without
            // that group the list keeps its old content.
            moleViewModel.findMarkItem("mole")?.let { group ->
                markAdapter.submitList(group.items.filterIsInstance<MarkResourceData>())
            }
            if (isReady()) restoreSelectedMark()
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMakeupMarkListLayoutBinding =
        FragmentMakeupMarkListLayoutBinding.inflate(inflater, null, false)

    /**
     * Ready also requires the mole view model to be on the MOLE model, which keeps restore from
     * running for another adjust type.
     */
    override fun isReady(): Boolean = super.isReady() &&
            getMoleViewModel().model == AdjustType.MOLE

    override fun disableReady() {
        isViewPrepared = false
        // Hides the coordinator alpha state while the page is not shown.
        getMakeupViewModel().alphaState.value = CoordinatorViewModel3.CoordinatorAlpha(false, true, 0L)
    }

    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupMoleFragment", "onFragmentVisible")
        if (isReady()) {
            restoreSelectedMark()
        }
    }

    /**
     * Access is decided by the subscription manager's makeup check for the item's unlock type.
     */
    override fun isUnlockedOrFree(unlockType: Int): Boolean =
        SubscriptionManager.getInstance12(context).canAccessMakeup(unlockType)

}
