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
import com.alnolix.midaza.utils.normal.DebouncedClickListener1
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewmodel3.CoordinatorViewModel3
import kotlin.math.abs

/**
 * Lists mole marks for the current face. Selecting one drives moleViewModel with AdjustType.MOLE,
 * and the edit bottom seek bar is rebuilt for items that are not ready.
 */
class SubFragment : BaseEditFragment<FragmentMakeupMarkListLayoutBinding>() {

    private val makeupViewModel by activityViewModels<CoordinatorViewModel3>()
    /**
     * These two view models come from the supplied owners rather than this fragment, so their
     * state is shared with whatever else uses those owners.
     */
    private val moleViewModel by viewModels<MakeupMarkViewModel>({
          ParentFragmentSupplier4(this, 0).invoke() as androidx.lifecycle.ViewModelStoreOwner
      })
    private val markEditViewModel by viewModels<MakeupViewModel2>({
      ParentFragmentGetter2(this).invoke()
    })
    val markAdapter = MakeupResourceAdapter2()

    fun getMakeupViewModel() = makeupViewModel

    fun getMoleViewModel() = moleViewModel

    fun applyMoleMark(
        item: MarkResourceData,
    ) {
        // 应用痣水平
        moleViewModel.performMarkItemClick(item, AdjustType.MOLE)
        // Only items that are not ready push an intensity. Ready items stop after the click is
        // performed.
        if (!item.ready) {
            val alpha = MarkValueCalculator.computeIntensity(
                ratio = item.alpha,
                faceIndex = FaceEditState.getFaceIndex(),
                markItem = item.effectItem,
                modelId = AdjustType.MOLE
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
        // The stamp moves only when at least 100 ms separate it from now, so a burst of calls
        // keeps the first time. abs also covers a clock that moved backwards.
        if (abs(currentTime - TimingState.endTime) >= 100) {
            TimingState.endTime = currentTime
        }
        val index = FaceEditState.getFaceIndex()
        // A ready item gets compare only, with no seek bar and loading off. Redo depends on
        // whether hasTextFor has text for this face.
        if (item.ready) {
            val canRedo = hasTextFor(index)
            markEditViewModel.setHistoryState(true, canRedo)
            getMakeupViewModel().loadingEnabled.value = false
            getEditViewModel().requestMenuEvent(CompareMode.JustCompare)
        } else {
            markEditViewModel.setHistoryState(true, true)
            getMakeupViewModel().loadingEnabled.value = true
            getEditViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
            val modelId = AdjustType.MOLE
            moleViewModel.material = item.effectItem
            val intensity = MarkValueCalculator.computeIntensity(
                ratio = item.alpha,
                faceIndex = index,
                markItem = item.effectItem,
                modelId = modelId
            )
            // doBitmapTask sets both continuePrevious and isTrack. restoreSelectedMark passes
            // false, so restoring a selection is not tracked.
            moleViewModel.setIntensity(
                value = intensity,
                feature = item.effectItem,
                id = modelId,
                addToHistory = doBitmapTask,
                fromUser = doBitmapTask
            )
            val belleRiaTransaction = EditBottomState.belleRiaTransaction
            val configBuilder = belleRiaTransaction.getSeekBar().configBuilder
            configBuilder.setUniformPadding(ColorCacheHolder.getInstance().dominantColor)
            configBuilder.paddingRight = -1
            configBuilder.paddingFree = -1
            configBuilder.sectionTextPadding = -0x1000000
            configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
            configBuilder.vibrateEnabled = false
            configBuilder.supportProgressLabel = 0
            configBuilder.showSectionText = true
            configBuilder.trackHeight(5)
            configBuilder.thumbRadius(10)
            // The bar runs from 0 to 100, and its progress is the same intensity just passed to
            // setIntensity.
            configBuilder.min = 0f
            configBuilder.max = 100f
            configBuilder.progress = intensity
            configBuilder.build()
        }
    }


    /**
     * Re-selects the mark for the current face and scrolls it into view. Nothing happens with an
     * empty list or a face lacking features.
     */
    fun restoreSelectedMark() {
        if (markAdapter.dataList.isEmpty()) {
            return
        }
        val currentFace = FaceEditState.getCurrentFace()
        if (currentFace == null || !currentFace.hasAllFeatures()) {
            return
        }
        val faceId = currentFace.faceId
        val index = markAdapter.indexOfId(
            MarkValueCalculator.toMarkId(
                faceId,
                AdjustType.MOLE
            )
        )
        markAdapter.anchorPosition = index
        markAdapter.setSelectedPosition(index)
        // getOrNull skips selection and unlock when the index is outside the list, but the scroll
        // below still runs.
        markAdapter.dataList.getOrNull(index)?.let {
            selectMarkItem(it, false)
            applyUnlock(it.unlockType, "mole")
        }
        val layoutManager = (binding!! as FragmentMakeupMarkListLayoutBinding).markEditList.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // This centres a 75dp item. For example, a 1080px screen at density 3 gives (1080 -
            // 225) / 2 = 427px.
            val offset = ((ScreenUtils.getScreenWidth(appContext) - DimensionUtils.dpToPixels(75f)) / 2).toInt()
            layoutManager.scrollToPositionWithOffset(index, offset)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        fragmentVisible = true
        Logger2.log(
            "afterCreate: savedInstanceState == null ? ",
            "MakeupMoleFragment", savedInstanceState == null
        )
        markAdapter.autoSelected = false
        markAdapter.evaluatingState = false
        // Clicks within 500 ms of the previous one are dropped.
        markAdapter.clickListener = DebouncedClickListener1(
            500L,
            MakeupMarkClickListener(
                markAdapter,
                this,
                0
            )
        )
        (binding!! as FragmentMakeupMarkListLayoutBinding).markEditList.apply {
            this.layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
            // With no item animator, no change animation plays when the selection moves.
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
        moleViewModel.menuLiveData.observe(viewLifecycleOwner) {
            EventBus.getInstance().post(it)
        }
        moleViewModel.loadingState.observe(viewLifecycleOwner) {
        }
        moleViewModel.uiState.observe(viewLifecycleOwner) {
        }
        getMakeupViewModel().selectedEyeMaterial.observe(viewLifecycleOwner) {
        }
        lifecycleScope.launch {
            val faces = FaceEditState.getFaces()
            // Items load on the IO dispatcher and are submitted back on the lifecycle scope's
            // thread.
            val items = withContext(Dispatchers.IO) {
                MarkResourceRepository.loadMarkItems(faces, AdjustType.MOLE)
            }
            markAdapter.submitList(items)
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMakeupMarkListLayoutBinding =
        FragmentMakeupMarkListLayoutBinding.inflate(inflater, null, false)

    /**
     * Ready also requires the mole view model to be on the MOLE model.
     */
    override fun isReady(): Boolean = super.isReady() &&
            getMoleViewModel().currentModel == AdjustType.MOLE

    override fun disableReady() {
        fragmentVisible = false
        getMakeupViewModel().alphaState.value = CoordinatorViewModel3.VisibilityState(0L, false, true)
    }

    override fun enableReady() {
        fragmentVisible = true
        Logger2.log("MakeupMoleFragment", "onFragmentVisible")
        // Restoring only happens when isReady holds, so becoming visible under another model
        // leaves the selection alone.
        if (isReady()) {
            restoreSelectedMark()
        }
    }

    override fun isUnlockedOrFree(unlockType: Int): Boolean =
        SubscriptionManager.getInstance12(context).canAccessMakeup(unlockType)

}
