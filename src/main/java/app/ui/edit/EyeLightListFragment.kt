/*
 * Shows the eye-light resource list for the current face and keeps its selection, the compare
 * controls and the shared seek bar in step with per-face values in FaceFeatureCache. initView
 * wires the adapter, layout and observers; a menu response submits the EYE_LIGHT items and, once
 * isReady holds, scrollToSelectedItem selects the cached item, applies it through applyItemEdit
 * and centers it. applyItemEdit sets history and edit-button state, and for non-original items
 * loads the stored intensity and rebuilds the seek bar. Edit and compare view models are scoped to
 * the parent fragment when there is one, while the other two are activity-scoped.
 */
package app.ui.edit

import app.edit2.FaceFeatureCache
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.editor.adapter.MakeupResourceAdapter
import app.adjust.AdjustType
import app.billing2.SubscriptionManager
import app.belleria.EditBottomState
import app.background.ColorCacheHolder
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.compare.CompareMode
import app.coordinator.CoordinatorEyeFragment
import app.spacing.EdgeSpacingDecoration
import app.ui.view.DimensionUtils
import app.image.DisplayUtils
import kotlin.math.abs
import kotlinx.coroutines.launch
import logging.Logger2
import app.imagefilter.LogUtil
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.collage.EyeResourceData
import app.widget.bubble.DisplayUtils as SeekBarUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ToolViewModel

class EyeLightListFragment : BaseEditFragment<FragmentMakeupEyeListLayoutBinding>() {

    /**
     * Scoped to editOwner, using that owner's default factory and extras when it provides them;
     * otherwise it falls back to this fragment's factory and empty extras.
     */
    private val editViewModel by viewModels<MakeupEyeViewModel>(
        ownerProducer = { editOwner },
        extrasProducer = {
            (editOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        factoryProducer = {
            (editOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )
    /**
     * Scoped the same way as editViewModel, and compareOwner resolves to the same fragment, so
     * both view models share one owner.
     */
    val compareViewModel by viewModels<MakeupViewModel2>(
        ownerProducer = { compareOwner },
        extrasProducer = {
            (compareOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        factoryProducer = {
            (compareOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )
    // 编辑器共享 ViewModel
    val sharedViewModel by activityViewModels<CoordinatorViewModel2>()
    /**
     * The JVM name is changed so this getter does not share a signature with the explicit
     * getMakeupViewModel() below.
     */
    @get:JvmName("getMakeupViewModelValue") private val makeupViewModel by activityViewModels<ToolViewModel>()

    val eyeAdapter = MakeupResourceAdapter()

    var pendingScroll = false

    /**
     * Resolved once on first access and then cached, so first access must come after the fragment
     * has a parent, or this fragment itself is kept as owner.
     */
    private val editOwner by lazy { parentFragment ?: this }

    private val compareOwner by lazy { parentFragment ?: this }

    fun getMakeupViewModel(): ToolViewModel = makeupViewModel
    fun getEditViewModel2(): MakeupEyeViewModel = editViewModel


    /**
     * triggerNotify is passed as both notify flags of setIntensity; scrollToSelectedItem passes
     * false so restoring a saved selection does not notify.
     */
    fun applyItemEdit(item: EyeResourceData, triggerNotify: Boolean) {
        val now = System.currentTimeMillis()
        // 距上次记录超过 100ms 才更新时间戳
        if (abs(now - TimingState.endTime) >= 100) TimingState.endTime = now

        val faceIndex = layerIdProvider.getCurrentFaceIndex()

        // The original item shows compare only, and its edit-button and history flags depend on
        // whether this face has text.
        if (item.isOriginal) {
            compareViewModel.setHistoryState(true, hasTextFor(faceIndex))
            makeupViewModel.eventBus.updateEditButton(false, hasTextFor(faceIndex))
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
        } else {
            compareViewModel.setHistoryState(true, true)
            makeupViewModel.eventBus.updateEditButton(false, true)
            getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

            editViewModel.itemFeature = item.feature
            // Intensity is read per face index and feature, so switching faces restores each
            // face's own value.
            val intensity = FaceFeatureCache.getInstance().getValueA(faceIndex, item.feature, AdjustType.EYE_LIGHT)
            editViewModel.setIntensity(
                intensity,
                editViewModel.itemFeature,
                AdjustType.EYE_LIGHT, triggerNotify, triggerNotify
            )
            // -1 as an Int color is 0xFFFFFFFF, opaque white, and the 0–100 range is where the
            // stored intensity is placed.
            val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
            configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            configBuilder.valueTextColor = -1
            configBuilder.thumbFillColor = -1
            configBuilder.sectionTextColor = Color.BLACK
            configBuilder.sectionTextSize = SeekBarUtils.dpToPx(12)
            configBuilder.vibrateEnabled = false
            configBuilder.textSize = 0
            configBuilder.showSectionText = true
            configBuilder.trackHeight(5)
            configBuilder.thumbRadius(10)
            configBuilder.rangeMin = 0f
            configBuilder.rangeMax = 100f
            // Progress is set before build so the bar opens at the stored intensity.
            configBuilder.progress = intensity
            configBuilder.build()
        }
    }

    /**
     * Returns early when the list is empty or there is no valid face; otherwise it selects,
     * applies and scrolls to the cached item.
     */
    fun scrollToSelectedItem() {
        val adapter = eyeAdapter
        if (adapter.items.isNullOrEmpty()) return

        val faceIndex = layerIdProvider.faceInfo?.takeIf { it.isValid() } ?: return
        val itemId = FaceFeatureCache.getInstance().getValueAStringName(faceIndex.faceIndex, AdjustType.EYE_LIGHT)
        val targetIdx = adapter.indexOfItemId(itemId)
        adapter.anchorPosition = targetIdx
        adapter.setSelectedPosition(targetIdx)

        // getOrNull skips the apply and unlock steps when targetIdx is outside the list.
        adapter.items.getOrNull(targetIdx)?.let {
            applyItemEdit(it, false)

            applyUnlock(it.unlockType, "eye light")
        }

        val recycler = binding.eyeEditList
        val layoutManager = recycler.layoutManager
        // Any other layout manager skips the scroll, because only LinearLayoutManager offers
        // scrollToPositionWithOffset.
        if (layoutManager is LinearLayoutManager) {
            // Centers a 75dp item: for a 1080px screen at density 3, 75dp is 225px and the offset
            // is (1080 - 225) / 2 = 427.5, truncated to 427.
            val offset = (DisplayUtils.getScreenWidth(appContext) - DimensionUtils.dpToPx(75f)) / 2
            layoutManager.scrollToPositionWithOffset(targetIdx, offset.toInt())
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent and not attached, so the layout root stands on its own.
        return FragmentMakeupEyeListLayoutBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {

        isViewPrepared = true

        LogUtil.logFlag(
            "afterCreate: savedInstanceState == null ? ",
            "EyeLightListFragment",
            savedInstanceState == null
        )

        eyeAdapter.setOnItemClickListener(
            DebouncedClickListener(500L, ItemClickListener2(eyeAdapter, this@EyeLightListFragment)))

        binding.eyeEditList.apply {
            // Orientation 0 is horizontal and not reversed, and with no item animator, rebinding a
            // row does not animate.
            layoutManager = CenterLayoutManager(appContext, 0, false)
            itemAnimator = null
            adapter = eyeAdapter
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPxInt(7f)))
        }

        compareViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { ActionDispatcher3(this, 0).invoke(it) }

        // As the other eye lists: a menu response resubmits the eye light items, then the list
        // scrolls to the selection once ready.
        editViewModel.menuLiveData.observe(viewLifecycleOwner) { menu ->
            if (menu != null) {
                // The items are cast unchecked to EyeResourceData, and a null menu skips the
                // submit but still allows the scroll below.
                editViewModel.findItemByType(AdjustType.EYE_LIGHT)?.let { eyeAdapter.submitList(it.items as List<EyeResourceData>) }
            }
            if (isReady()) scrollToSelectedItem()
        }

        editViewModel.resetTrigger.observe(viewLifecycleOwner) { BodyAdjustCallback(this, 1).invoke(it) }

        editViewModel.stateLiveData.observe(viewLifecycleOwner) { ItemActionCallback(this, 1).invoke(it) }

        compareViewModel.busyLiveData.observe(viewLifecycleOwner) { TouchActionDispatcher(this, 2).invoke(it) }

        // Collection runs in the view lifecycle scope and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { editViewModel.downloadEventFlow.collect(ResourceDownloadCollector(this@EyeLightListFragment)) }
        sharedViewModel.launchShowCoordinatePage(CoordinatorEyeFragment::class.java)
    }

    /**
     * Base readiness alone is not enough: the edit view model must also be on EYE_LIGHT, which
     * keeps other eye lists from scrolling this one.
     */
    override fun isReady() =
        super.isReady() && editViewModel.editType == AdjustType.EYE_LIGHT

    /**
     * Repeats the readiness-dependent steps of initView each time this method is called.
     */
    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("EyeLightListFragment", "onFragmentVisible")
        if (isReady()) scrollToSelectedItem()
        sharedViewModel.launchShowCoordinatePage(CoordinatorEyeFragment::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity-scoped event bus outlives this view, so it is reset here.
        makeupViewModel.eventBus.reset()
    }

    override fun isUnlockedOrFree(resource: Int): Boolean {
        return SubscriptionManager.getInstance(context).canAccessMakeup(resource)
    }
}
