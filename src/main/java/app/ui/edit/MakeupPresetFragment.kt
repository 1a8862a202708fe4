/*
 * Drives a bottom panel where the user picks a makeup preset for the face currently selected. A
 * horizontal list adapter is tied to three view models: one scoped to the parent fragment, one to
 * the activity, and a local one whose creation starts loading the preset list. On setup and
 * whenever the page becomes visible, the panel size is posted again. If the fragment is ready, it
 * then switches to the current face: it looks up the preset id cached for that face's index,
 * selects that preset and scrolls to it, and rebuilds the unlock locks from the preset's state
 * map.
 */
package app.ui.edit

import app.edit2.TextCache
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing2.SubscriptionManager
import app.collage.MakeupPresetState
import app.edit.viewmodel.MakeupViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.editor.adapter.ResourceAdapter
import app.events.model.ParamChangedEvent
import app.image.DisplayUtils
import logging.Logger2
import app.model2.Scene
import app.spacing.EdgeSpacingDecoration
import app.ui.view.DimensionUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.compare.CompareMode
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomMakeupPresetBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class MakeupPresetFragment : BaseEditFragment<FragmentBottomMakeupPresetBinding>() {

    var isFaceChanged = false

    val localViewModel: MakeupViewModel by viewModels()

    val viewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })

    private val sharedViewModel: CoordinatorViewModel2 by activityViewModels()

    val bannerViewModel: PageNavigationViewModel by activityViewModels()

    val releaseImageAdapter = ResourceAdapter()

    /** Set by CoordinatorAction(0) from saveEnabledLiveData; FilterEditActionHandler(1) skips busy updates while it is set. */
    var ready = false

    /**
     * TimingState.endTime is re-stamped only when at least 100 ms separate it from now. For
     * example, with endTime 1000, a call at 1050 leaves it alone and a call at 1100 sets it to
     * 1100. The history state below is set on every call either way.
     */
    fun updateFaceWithThrottle() {
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - TimingState.endTime) >= 100) {
            TimingState.endTime = currentTime
        }
        layerIdProvider.nextId().let {
            viewModel.setHistoryState(true, hasTextFor(it))
        }
    }

    /**
     * Every lock for the next layer id is cleared first, so locks from the previously applied
     * preset never linger. Each state-map entry's value is then converted with toInt() and checked
     * through isUnlockedOrFree; entries that fail are locked with that intensity under their key,
     * and the rest are unlocked.
     */
    fun applyPresetItems(makeupPresetState: MakeupPresetState) {
        val nextIndex = layerIdProvider.nextId()
        unlockManager.removeAll(nextIndex)
        makeupPresetState.getStateMap().forEach {
            val intensity = it.value.toInt()
            if (isUnlockedOrFree(intensity)) {
                unlockManager.removeLock(nextIndex, it.key)
            } else {
                unlockManager.addLock(nextIndex, intensity, it.key)
            }
        }
    }

    fun performFaceSwitch() {
        val faceInfo = layerIdProvider.faceInfo
        if (faceInfo != null && faceInfo.isValid()) {
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            val presetId = TextCache.getInstance().get(faceInfo.faceIndex)
            // Find the adapter position of the preset bound to this face
            var index = -1
            if (!TextUtils.isEmpty(presetId) && releaseImageAdapter.items.isNotEmpty()) {
                for ((position, item) in releaseImageAdapter.items.withIndex()) {
                    // Items without a preset compare as an empty string. Because presetId was
                    // checked to be non-empty, such items can never match.
                    if ((item.preset?.id ?: "") == presetId) {
                        index = position
                        break
                    }
                }
            }
            Logger2.log("MakeupPresetViewModel", "performFaceSwitch")
            localViewModel.uiState.faceId = faceInfo.faceIndex
            releaseImageAdapter.setSelectedPosition(index)
            val makeupPresetState = releaseImageAdapter.items.getOrNull(index)
            updateFaceWithThrottle()
            if (makeupPresetState != null) {
                applyPresetItems(makeupPresetState)
            }
            showUnlockPrompt()
            val layoutManager = binding.rvList.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // The offset is half of the screen width minus 75 dp in pixels. For example, with
                // a 1080 px screen and 75 dp equal to 197 px, the offset is (1080 − 197) / 2 =
                // 441.
                layoutManager.scrollToPositionWithOffset(
                    index,
                    (DisplayUtils.getScreenWidth(appContext) - DimensionUtils.dpToPixels(75.0f).toInt()) / 2
                )
            }
        }
    }

    /**
     * `b` is true when the editor container's current transform array differs element-wise from
     * computeBounds(). The panel's two sizes are both taken from dp_143, matching
     * getPanelHeightRes.
     */
    fun updateFaceSize() {

        var b = false
        val c = AppApplication.mContext
        val containerItem = app.editor2.EditorManager.getInstance(c).containerItem

        if (!(containerItem.getTransform() contentEquals computeBounds())) {
            b = true
        }
        viewModel.postFaceResult(
            resources.getDimension(R.dimen.dp_143).toInt(),
            resources.getDimension(R.dimen.dp_143).toInt(), b, computeBounds()
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        Logger2.log(
            "MakeupPresetFragment",
            "afterCreate: savedInstanceState == null ? " + (savedInstanceState == null)
        )
        updateFaceSize()
        // The adapter is fully configured, including its lock checker and click listener, before
        // it is attached to the list.
        releaseImageAdapter.run {
            setPresetVisible(false)
            enableUnlockFeature(false)
            resetItems()
            unlockChecker = ItemVisibilityFilter5(this@MakeupPresetFragment)
            // Clicks closer together than 500 ms are dropped before reaching the preset click
            // handler.
            setOnItemClickListener(DebouncedClickListener(500L, MakeupPresetClickListener(1, this@MakeupPresetFragment, this)))
        }
        binding.rvList.run {
            val centerLayoutManager = CenterLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
            layoutManager = centerLayoutManager
            // With no item animator, the "unlock" payload refreshes in onEvent redraw in place
            // without change animations.
            itemAnimator = null
            adapter = releaseImageAdapter
            val spaceDpPx = DimensionUtils.dpToPixels(7.0f).toInt()
            addItemDecoration(EdgeSpacingDecoration(0, spaceDpPx))
        }

        // Any new value re-evaluates the unlock prompt and rebinds every row, because the unlock
        // state of any item may have changed.
        viewModel.intLiveData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                showUnlockPrompt()
                releaseImageAdapter.notifyDataSetChanged()
            }
        })
        // The lambda-group branches written for this page.
        viewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { CoordinatorAction(0, this).invoke(it) }
        viewModel.busyLiveData.observe(viewLifecycleOwner) { FilterEditActionHandler(this, 1).invoke(it) }
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner) { MultiResultHandler(this, 0).invoke(it) }

        viewLifecycleOwner.lifecycleScope.launch {
            MakeupPresetEventsCoroutine(this@MakeupPresetFragment)()
        }
        // Collection runs only while the view's lifecycle is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            PresetUiStateCollector(this@MakeupPresetFragment).collect()
        }

        sharedViewModel.removeCoordinatePage(null)
        // Reading localViewModel creates it; its init starts MakeupPresetLoadJob for the preset list.
        localViewModel
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomMakeupPresetBinding {
        return FragmentBottomMakeupPresetBinding.inflate(inflater, null, false)
    }

    override fun getPanelHeightRes(): Int {
        return R.dimen.dp_143
    }

    /**
     * Runs each time the page becomes visible, so the panel size is recomputed on every return.
     * The face switch happens only once isReady() holds.
     */
    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupPresetFragment", "onFragmentVisible")
        updateFaceSize()
        if (isReady()) {
            performFaceSwitch()
        }
        sharedViewModel.removeCoordinatePage(null)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Only pro users trigger a refresh here. Each item is notified with the "unlock" payload so
     * the adapter can update the lock badge without a full rebind.
     */
    fun onEvent(event: ParamChangedEvent) {
        if (isReady() && SubscriptionManager.getInstance(context).isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
            val itemCount = releaseImageAdapter.items.size
            for (i in 0 until itemCount) {
                releaseImageAdapter.notifyItemChanged(i, "unlock")
            }
        }
    }

    /**
     * The integer checked is the toInt() value of a preset state entry, as passed from
     * applyPresetItems.
     */
    override fun isUnlockedOrFree(i: Int): Boolean {
        return SubscriptionManager.getInstance(context)
            .canAccessMakeup(i)
    }
}
