/*
 * Shows the freckle makeup resources as a horizontal list and applies the chosen one to the
 * selected face. initView wires the adapter, the list and the LiveData observers, then starts
 * resource collection. enableReady and scrollToSelectedMark restore the stored selection once the
 * freckle view model holds the FRECKLE model. Choosing an item goes through selectMarkItem, which
 * updates the history state, the compare menu, the intensity looked up in FeatureStore and the
 * shared bottom seek bar. Three view models are used, scoped to the activity, to this fragment and
 * to the parent fragment.
 */
package app.ui.edit

import app.edit2.FeatureStore
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor.adapter.MakeupResourceAdapter2
import app.collage.MarkResourceData
import app.edit.viewmodel.MakeupMarkViewModel
import app.viewmodel3.CoordinatorViewModel3
import app.edit.viewmodel.MakeupViewModel2
import app.spacing.EdgeSpacingDecoration
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import app.belleria.EditBottomState
import app.background.ColorCacheHolder
import app.imagefilter.LogUtil
import logging.Logger2
import app.adjust.AdjustType
import app.compare.CompareMode
import app.widget.bubble.DisplayUtils as BubbleUtils
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.billing2.SubscriptionManager
import kotlinx.coroutines.launch

class MakeupFreckleFragment : BaseEditFragment<FragmentMakeupMarkListLayoutBinding>() {

    var selectionFlag = false

    /**
     * Activity-scoped, so its loadingState is shared with the other fragments of the same
     * activity.
     */
    private val presetViewModel by activityViewModels<CoordinatorViewModel3>()
    /**
     * The JvmName rename keeps the generated property getter from clashing on the JVM with the
     * explicit getFreckleViewModel() below.
     */
    @get:JvmName("getFreckleViewModelValue") private val freckleViewModel: MakeupMarkViewModel by viewModels()
    /**
     * Owned by the parent fragment, so this fragment gets the same instance as the parent and any
     * sibling that uses the same owner.
     */
    private val markViewModel by viewModels<MakeupViewModel2>(ownerProducer = { requireParentFragment() })

    val markAdapter = MakeupResourceAdapter2()

    fun getFreckleViewModel(): MakeupMarkViewModel = freckleViewModel

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMakeupMarkListLayoutBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true

        LogUtil.logFlag(
            "afterCreate: savedInstanceState == null ? ",
            "MakeupFreckleFragment",
            savedInstanceState == null
        )

        markAdapter.apply {
            animationEnable = false
            isAnimationFirstOnly = false

            val clickAction = ItemActionListener(0, this@MakeupFreckleFragment, this@MakeupFreckleFragment.markAdapter)
            // Item clicks reach ItemActionListener only through DebouncedClickListener, which is
            // given 500 ms.
            setOnItemClickListener(DebouncedClickListener(500L, clickAction))
        }

        binding.markEditList.apply {
            layoutManager = CenterLayoutManager(appContext, 0, false)
            itemAnimator = null
            adapter = markAdapter

            addItemDecoration(
                EdgeSpacingDecoration(
                    0,
                    DimensionUtils.dpToPixels(7f).toInt()
                )
            )
        }

        val saveEnabledHandler = UiCallback(this, 2)
        // All four observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed and are registered again on the next initView.
        markViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { saveEnabledHandler.invoke(it) }
        
        val menuHandler = AiEditCallback(this, 1)
        getFreckleViewModel().menuLiveData.observe(viewLifecycleOwner) { menuHandler.invoke(it) }

        val loadingHandler = ImageAiEditCallback(this, 0)
        getFreckleViewModel().loadingState.observe(viewLifecycleOwner) { loadingHandler.invoke(it) }
        
        val uiStateHandler = SaveStateHandler(this, 0)
        getFreckleViewModel().uiState.observe(viewLifecycleOwner) { uiStateHandler.invoke(it) }

        // Runs in the view lifecycle's scope, so it is cancelled when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { FreckleDownloadFlow(this@MakeupFreckleFragment).collectResources() }
        // Cleared as soon as the collection is launched rather than when it finishes, because
        // launch returns without waiting.
        presetViewModel.loadingState.value = false
    }

    /**
     * Besides the base checks, the freckle view model must hold the FRECKLE model; otherwise
     * enableReady only marks the view prepared and logs.
     */
    override fun isReady(): Boolean =
        super.isReady() && getFreckleViewModel().model == AdjustType.FRECKLE

    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupFreckleFragment", "onFragmentVisible")
        if (isReady()) {
            presetViewModel.loadingState.value = false
            scrollToSelectedMark()
        }
    }

    /**
     * Restores the stored freckle choice for the current face. It returns early on an empty list,
     * a missing face info or an invalid one, then uses the stored resource's position as both the
     * selected and the anchor position.
     */
    fun scrollToSelectedMark() {
        markAdapter.run {
            if (items.isEmpty()) return
            val faceInfo = layerIdProvider.faceInfo ?: return
            if (!faceInfo.isValid()) return

            // indexOfId turns the id FeatureStore keeps for this face and FRECKLE into an adapter
            // position; getOrNull below skips the selection when that position is outside the
            // list.
            val position = indexOfId(FeatureStore.getInstance().getStringByType(faceInfo.faceIndex, AdjustType.FRECKLE))
            selectedPosition = position
            anchorPosition = position

            // Reapplies the item with fromUser false, then runs the unlock check for its unlock
            // type.
            items.getOrNull(position)
                ?.let { selectMarkItem(it, false); applyUnlock(it.unlockType, "freckle") }

            (binding.markEditList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                position, (DisplayUtils.getScreenWidth(appContext) - DimensionUtils.dpToPixels(75f).toInt()) / 2
            )
        }
    }

    /**
     * Forwards the click to the view model. For any item other than the original, it also pushes
     * the adjusted intensity with both flags true, where the restore path passes false.
     */
    fun applyMarkItem(item: MarkResourceData) {
        val type = AdjustType.FRECKLE
        getFreckleViewModel().performMarkItemClick(item, type)
        if (!item.isOriginal) {
            val faceIndex = layerIdProvider.getSelectedFaceIndex()
            val intensity = FeatureStore.getInstance().getAdjustedFloat(item.alpha, faceIndex, item.effectItem, type)
            getFreckleViewModel().setIntensity(intensity, item.effectItem, type, true, true)
        }
    }

    fun selectMarkItem(item: MarkResourceData, fromUser: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        // endTime moves only when it is at least 100 ms away from now in either direction. With
        // endTime 1000, a call at 1050 leaves it unchanged and a call at 1100 sets it to 1100.
        if (Math.abs(currentTimeMillis - TimingState.endTime) >= 100L) {
            TimingState.endTime = currentTimeMillis
        }
        val faceIndex = layerIdProvider.getSelectedFaceIndex()

        // For the original item, the second history flag depends on hasTextFor for this face, the
        // menu shows compare only, and the seek bar is left untouched.
        if (item.isOriginal) {
            markViewModel.setHistoryState(true, hasTextFor(faceIndex))
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            return
        }

        // A real material enables both history flags and shows the compare control together with
        // the seek bar.
        markViewModel.setHistoryState(true, true)
        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
        getFreckleViewModel().material = item.effectItem

        val type = AdjustType.FRECKLE
        val intensity = FeatureStore.getInstance().getAdjustedFloat(item.alpha, faceIndex, item.effectItem, type)
        // fromUser is passed for both flags, so calls from scrollToSelectedMark pass false twice.
        getFreckleViewModel().setIntensity(intensity, item.effectItem, type, fromUser, fromUser)

        // Restyle the shared bottom seek bar for a 0..100 intensity range
        val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().getConfigBuilder()
        configBuilder.secondTrackColor(ColorCacheHolder.getInstance().accentColor)
        configBuilder.thumbColor = -1
        configBuilder.bubbleTextColor = -1
        configBuilder.bubbleColor = -16777216
        configBuilder.bubbleTextSize = BubbleUtils.sp2px(12)
        configBuilder.alwaysShowBubble = false
        configBuilder.trackColor = 0
        configBuilder.drawThumb = true
        configBuilder.trackSize = 5
        configBuilder.thumbRadius(10)
        configBuilder.min = 0.0f
        configBuilder.max = 100.0f
        // The thumb starts at the intensity just sent to the view model, so the bar matches the
        // applied effect.
        configBuilder.progress = intensity
        configBuilder.build()
    }

    /**
     * Access for the given value is decided entirely by SubscriptionManager.canAccessMakeup.
     */
    override fun isUnlockedOrFree(i: Int): Boolean =
        SubscriptionManager.getInstance(context).canAccessMakeup(i)
}
