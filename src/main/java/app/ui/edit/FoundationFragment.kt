/*
 * A bottom panel that lists foundation items in a horizontal list and applies the one tapped to
 * the current face. initView wires the adapter and fills it from the parsed makeup cache. It also
 * observes the parent fragment's preset view model, so face changes, panel resizes, resets and
 * refreshes reach this panel. applyFaceSwitch copies the active face into the fragment's own
 * foundation view model and posts a scroll to the foundation last chosen for that face.
 * applyFoundation updates the compare menu and history state and sets up the shared strength seek
 * bar. Both initView and enableReady set isViewPrepared before their isReady() checks.
 */
package app.ui.edit

import app.filter3.LogHelper
import app.edit2.FeatureValueCache
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.viewmodel3.CoordinatorViewModel2
import app.edit.viewmodel.MakeupFoundationViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.background.ColorCacheHolder
import app.widget.bubble.DisplayUtils
import app.belleria.EditBottomState
import app.compare.CompareMode
import app.ui.view.DimensionUtils
import app.spacing.EdgeSpacingDecoration
import app.editor.adapter.FoundationAdapter
import app.events.model.ParamChangedEvent
import app.billing2.SubscriptionManager
import app.loader.MakeupCache
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomFoundationBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class FoundationFragment : BaseEditFragment<FragmentBottomFoundationBinding>() {

    /**
     * Set to true on each refreshState emission; nothing in this class reads or clears it.
     */
    var needsRefresh = false

    /**
     * Scoped to the activity, so every fragment of the same activity gets this same instance.
     */
    private val makeupViewModel: CoordinatorViewModel2 by activityViewModels()
    /**
     * The renamed JVM getter keeps this delegated property from clashing with the explicit
     * getFoundationViewModel() below.
     */
    @get:JvmName("getFoundationViewModelValue") private val foundationViewModel: MakeupFoundationViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so sibling panels under that parent share it;
     * requireParentFragment() throws if this fragment has no parent.
     */
    @get:JvmName("getPresetViewModelValue") private val presetViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Held by the fragment rather than the view, so it outlives view recreation and keeps its
     * submitted list.
     */
    val foundationAdapter = FoundationAdapter()

    fun getFoundationViewModel(): MakeupFoundationViewModel {
        return foundationViewModel
    }

    fun getPresetViewModel(): MakeupViewModel2 {
        return presetViewModel
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomFoundationBinding {
        // Inflated with no parent and not attached; the root's layout params come from whatever
        // container later adds it.
        return FragmentBottomFoundationBinding.inflate(inflater, null, false)
    }

    /**
     * Returns the dimension resource id, not a pixel value.
     */
    override fun getPanelHeightRes(): Int {
        return R.dimen.dp_143
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getFoundationViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        foundationAdapter.animationEnable = false
        foundationAdapter.isAnimationFirstOnly = false
        // Taps within 500 ms of the last one are dropped, and getOrNull ignores a position that is
        // past the end of the current list.
        foundationAdapter.setOnItemClickListener(DebouncedClickListener<SkinFoundationEntity>(500L) { _, _,
            position: Int ->
            val foundation =
                foundationAdapter.items.getOrNull(position)
                    ?: return@DebouncedClickListener
            applyFoundation(foundation)
        })
        binding.foundationList.apply {
            layoutManager =
                CenterLayoutManager(
                    appContext, RecyclerView.HORIZONTAL,
                    false
                )
            // With no item animator, the notifyDataSetChanged calls below rebind items without
            // change animations.
            itemAnimator = null
            adapter = foundationAdapter
            // 7 dp converted to whole pixels for the item spacing.
            val space = DimensionUtils.dpToPxInt(7f)
            addItemDecoration(EdgeSpacingDecoration(0, space))
        }
        // A face change only re-syncs once the fragment is ready; before that, enableReady does
        // the sync.
        getPresetViewModel().intLiveData.observe(viewLifecycleOwner) {
            if (isReady()) {
                applyFaceSwitch()
            }
        }
        getPresetViewModel().saveEnabledLiveData.observe(viewLifecycleOwner) {
            refreshLayoutSize()
        }
        getPresetViewModel().resetState.observe(viewLifecycleOwner) {
            foundationAdapter.notifyDataSetChanged()
        }
        getPresetViewModel().refreshState.observe(viewLifecycleOwner) {
            needsRefresh = true
        }
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner) {
            foundationAdapter.notifyDataSetChanged()
        }
        getFoundationViewModel()
        // If the makeup cache has not been parsed yet, the list stays empty and nothing here fills
        // it later.
        val makeupResource: MakeupParseResource? = MakeupCache.holder.getInstance().parsed
        val foundationList = makeupResource?.foundation
        if (foundationList != null) {
            foundationAdapter.submitList(foundationList)
        }
        makeupViewModel.removeCoordinatePage(null)
        refreshLayoutSize()
    }

    /**
     * Posts the 143 dp height twice in pixels, with computeBounds(). getDimension returns a float
     * that toInt truncates: at density 2.75, 143 dp is 393.25, which becomes 393.
     */
    fun refreshLayoutSize() {
        getPresetViewModel().postFaceResult(
            resources.getDimension(R.dimen.dp_143).toInt(), resources.getDimension(R.dimen.dp_143).toInt(), true,
            computeBounds()
        )
    }

    override fun enableReady() {
        isViewPrepared = true
        refreshLayoutSize()
        if (isReady()) {
            applyFaceSwitch()
        }
        makeupViewModel.removeCoordinatePage(null)
    }

    /**
     * Does nothing if there is no face or the face is not valid.
     */
    fun applyFaceSwitch() {
        val face = layerIdProvider.faceInfo ?: return
        if (face.isValid()) {
            val faceIndex = face.faceIndex
            // Foundation feature last chosen for this face, if any
            val selectedFeatures = FeatureValueCache.getInstance().styleNames
            // A face with no saved foundation falls back to an empty name.
            val curFoundationValue = if (selectedFeatures.isNotEmpty() && selectedFeatures.containsKey(faceIndex)) {
                selectedFeatures[faceIndex]!!
            } else {
                ""
            }
            val foundationViewModel =
                getFoundationViewModel()
            LogHelper.log(face.faceIndex, "performFaceSwitch faceInfo:", "MakeupFoundationViewModel")
            // The view model's face info is changed in place, not replaced.
            val faceInfo = foundationViewModel.faceInfo
            faceInfo.faceId = face.faceIndex
            faceInfo.croppingRect.set(face.faceRect)
            // The intensity is reset to -1 on every face switch.
            foundationViewModel.currentIntensity = -1f
            binding.foundationList.apply {
                // post defers the scroll until the list has done its pending layout, so the items
                // submitted in initView exist by the time it runs.
                post(FoundationScroller(0, this@FoundationFragment, curFoundationValue))
            }
        }
    }

    fun applyFoundation(t: SkinFoundationEntity) {
        val faceIndex = layerIdProvider.getCurrentFaceIndex()
        // The "none" item shows compare only, and its history flag depends on whether the face has
        // text. Any other item shows compare plus the seek bar, and both history flags are true.
        if (t.isNone) {
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            getPresetViewModel().setHistoryState(true, hasTextFor(faceIndex))
        } else {
            getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
            getPresetViewModel().setHistoryState(true, true)
            val foundationViewModel = getFoundationViewModel()
            foundationViewModel.itemId = t.feature
            val feature = t.feature
            val alpha = t.defaultStrength
            // Strength saved for this face and feature, or the default one
            val strength = FeatureValueCache.getInstance().getFeatureValue(faceIndex, feature, alpha)
            getPresetViewModel()
            val belleRiaTransaction =
                EditBottomState.belleRiaTransaction
            // The seek bar belongs to the shared bottom edit state, so these settings replace
            // whatever a previous panel set.
            val openDefaultConfigBuilder = belleRiaTransaction.getSeekBar()
                .configBuilder
            openDefaultConfigBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            // -1 is the ARGB int 0xFFFFFFFF (opaque white); -0x1000000 below is 0xFF000000 (opaque
            // black).
            openDefaultConfigBuilder.thumbColor = -1
            openDefaultConfigBuilder.bubbleColor = -1
            openDefaultConfigBuilder.bubbleTextColor = -0x1000000
            openDefaultConfigBuilder.bubbleTextSize = DisplayUtils.dpToPx(12)
            openDefaultConfigBuilder.valueTextSize = DisplayUtils.dpToPx(20)
            openDefaultConfigBuilder.showSectionMark = false
            openDefaultConfigBuilder.drawThumb = false
            openDefaultConfigBuilder.sectionCount = 0
            openDefaultConfigBuilder.min = 0f
            openDefaultConfigBuilder.max = 100f
            // The slider runs from 0 to 100 and starts at the saved or default strength.
            openDefaultConfigBuilder.progress = strength
            openDefaultConfigBuilder.build()
        }
    }


    /**
     * EventBus delivers this on the main thread. Unlock state is refreshed only when the fragment
     * is ready and the subscription reports pro.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (isReady() && SubscriptionManager.getInstance(context).isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
        }
    }
}
