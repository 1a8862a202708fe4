/*
 * Shows a horizontal list of makeup sets and applies the chosen set to the face currently selected
 * in the editor. initView wires the list, its debounced click and unlock handling, and the
 * observers, then requests the menu; menuLiveData fills the adapter. Each emission of intLiveData,
 * and each visible-again call of enableReady, runs restoreSelectedSet, which selects and scrolls
 * to the set stored for that face and applies it through performItemStyle. performItemStyle loads
 * the set's config off the main thread, then sets its intensity and rebuilds the shared seek bar.
 * A ParamChangedEvent for a pro user refreshes the unlock badges of every row.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSetBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.collage.SetDataItem
import app.collections.ListUtils2
import app.background.ColorCacheHolder
import app.billing.ActionFunction
import app.billing2.SubscriptionManager
import app.edit.viewmodel.MakeupSetViewModel2
import app.edit.viewmodel.MakeupViewModel2
import app.belleria.EditBottomState
import app.editor.adapter.ResourceListAdapter
import app.events.model.ParamChangedEvent
import app.image.DisplayUtils as ImageDisplayUtils
import json.JsonParser
import logging.Logger2
import app.compare.CompareMode
import app.model2.Scene
import app.spacing.EdgeSpacingDecoration
import app.ui.view.DimensionUtils
import app.widget.bubble.DisplayUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class MakeupSetFragment : BaseEditFragment<FragmentBottomSetBinding>() {
    var isFlagged = false
    val makeupSetViewModel by viewModels<MakeupSetViewModel2>()
    private val bottomViewModel by activityViewModels<CoordinatorViewModel2>()
    /**
     * Scoped to the parent fragment, so the fragment must be hosted inside another fragment, or
     * requireParentFragment throws, and it shares this model with that parent.
     */
    val editViewModel by viewModels<MakeupViewModel2>({ requireParentFragment() })
    val adapter = ResourceListAdapter()
    /**
     * Passed to each SetDataItem when its config file is loaded in performItemStyle.
     */
    val resourceLoader = JsonParser()

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        Logger2.log("MakeupEyebrowFragment", "afterCreate: savedInstanceState == null ? " + (savedInstanceState == null))
        updateImageSize()
        adapter.showNoneItem = false
        adapter.showMoreItem = false


        val setItemClickListener = SetItemClickListener(adapter, this)
        // Row taps reach SetItemClickListener only through a 500 ms DebouncedClickListener.
        adapter.setOnItemClickListener(DebouncedClickListener(500, setItemClickListener))


        adapter.unlockChecker = UnlockChecker(adapter)
        binding.rvSetList.apply {
            layoutManager = CenterLayoutManager(getAppContext(), 0, false)
            // With no item animator, the per-row "unlock" payload updates from onEvent redraw
            // without change animations.
            itemAnimator = null
            this@apply.adapter = this@MakeupSetFragment.adapter
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPixels(7f).toInt()))
        }
        // A null data list becomes empty and clears the rows instead of leaving the old sets.
        makeupSetViewModel.menuLiveData.observe(viewLifecycleOwner) { makeupSetModelState ->
            adapter.items = makeupSetModelState.data ?: emptyList()
        }

        // The emitted value is ignored; any change re-applies the stored set for the current face.
        editViewModel.intLiveData.observe(viewLifecycleOwner) { value: Int ->
            restoreSelectedSet()
        }


        editViewModel.uiEventLiveData.observe(viewLifecycleOwner) { ActionFunction(this, 1).invoke(it) }
        editViewModel.saveEnabledLiveData.observe(viewLifecycleOwner, FragmentUpdateCallback(this, 1))
        
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner, EditCallback2(this, 0))


        lifecycleScope.launch { ResourceDownloadFlowCoroutine(this@MakeupSetFragment) }
        bottomViewModel.removeCoordinatePage(null)
        // Requested only after the menuLiveData observer is registered in this method.
        makeupSetViewModel.getMenuCategories()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomSetBinding {
        return FragmentBottomSetBinding.inflate(inflater)
    }

    override fun getPanelHeightRes(): Int {
        return R.dimen.dp_143
    }

    /**
     * Repeats the preparation from initView when the panel is shown again, but restores the
     * selection only once isReady reports true.
     */
    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupEyebrowFragment", "onFragmentVisible")
        updateImageSize()
        if (isReady()) {
            restoreSelectedSet()
        }
        bottomViewModel.removeCoordinatePage(null)
    }

    override fun isUnlockedOrFree(itemIndex: Int): Boolean {
        val p = SubscriptionManager.getInstance(context)
        val canAccess = p.canAccessMakeup(itemIndex)
        return canAccess
    }

    /**
     * Delivered on the main thread, where adapter notifications have to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paramChangedEvent: ParamChangedEvent) {
        // Non-pro users and a fragment that is not ready get no refresh; otherwise each row is
        // notified with the "unlock" payload, so only its lock state needs rebinding.
        if (isReady() && SubscriptionManager.getInstance(context).isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
            val itemCount = adapter.items.size
            for (i in 0 until itemCount) {
                adapter.notifyItemChanged(i, "unlock")
            }
        }
    }

    fun restoreSelectedSet() {
        // Without valid face info nothing is selected or applied.
        val info = layerIdProvider.faceInfo ?: return
        if (!info.isValid()) {
            return
        }
        val selectedFeature = layerIdProvider.getSelectedFaceIndex()
        val feature = labelStore.getSelectedFeature(selectedFeature)
        val vm = makeupSetViewModel
        Logger2.log("MakeupSetViewModel", "performFaceSwitch")
        vm.menuLoader.apply {
            faceId = info.faceIndex
            croppingRect.set(info.faceRect)
        }
        // With row features [A, B, C] and C stored for the face, the index is 2; if the feature is
        // in no row, indexOfFirst gives -1 and the first row is used.
        val itemIndex = adapter.items.indexOfFirst { it.feature == feature }.takeIf { it != -1 } ?: 0
        val item = ListUtils2.getOrNull(itemIndex, adapter.items)
        if (item != null) {
            adapter.setSelectedPosition(itemIndex)
            this.performItemStyle(item, false)
            applyUnlock(item.unlockType, "set")
            val layoutManager0 = binding.rvSetList.layoutManager
            if (layoutManager0 is LinearLayoutManager) {
                // At a 1080 px screen and 3x density, 75 dp is 225 px, giving an offset of (1080 -
                // 225) / 2 = 427 px, so a 75 dp span at the target row sits in the middle.
                val scrollOffset = (ImageDisplayUtils.getScreenWidth(getAppContext()) - DimensionUtils.dpToPixels(75f).toInt()) / 2
                layoutManager0.scrollToPositionWithOffset(itemIndex, scrollOffset)
            }
        }
    }

    fun performItemStyle(set: SetDataItem, isUserSelect: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        // endTime moves only when it differs from now by at least 100 ms; abs also catches a clock
        // that went backwards.
        if (abs(currentTimeMillis - TimingState.endTime) >= 100) {
            TimingState.endTime = currentTimeMillis
        }

        val currentFaceIdx = layerIdProvider.getSelectedFaceIndex()
        // The original set loads no config and only turns on comparison, without the seek bar.
        if (set.isOriginal) {
            editViewModel.setHistoryState(true, hasTextFor(currentFaceIdx))
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
        } else {
            // lifecycleScope resumes on the main thread after the IO block, so the view models and
            // seek bar are touched on the UI thread.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    set.loadConfigFile(getAppContext(), resourceLoader)
                }
                editViewModel.setHistoryState(true, true)
                getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
                val effectType = set.feature
                val seekBarVisible = set.isOriginal

                // A default strength of 0.6 becomes 60, matching the 0 to 100 seek bar range set
                // below.
                val defaultNormalized = if (seekBarVisible) 0.0f else set.defaultStrength
                val currentStrength = defaultNormalized * 100.0f

                // The strength is looked up for this face and effect, with the computed value,
                // such as 60, passed in as well.
                val strength = labelStore.getStrength(currentFaceIdx, effectType, currentStrength)
                makeupSetViewModel.setIntensity(set, strength, isUserSelect, isUserSelect)


                val seekBar = EditBottomState.belleRiaTransaction.getSeekBar()
                seekBar.configBuilder.apply {
                    secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                    // -1 is opaque white and -0x1000000 is opaque black as ARGB color ints.
                    valueTextColor = -1
                    thumbFillColor = -1
                    sectionLabelColor = -0x1000000
                    sectionTextSize = DisplayUtils.dpToPx(12)
                    vibrateEnabled = false
                    textSize = 0
                    showSectionText = true
                    trackHeight(5)
                    thumbRadius(10)
                    rangeMin = 0.0f
                    rangeMax = 100.0f
                    progressValue = strength
                    build()
                }
            }
        }
    }

    fun updateImageSize() {
        val originalSize = app.editor2.EditorManager.getInstance(AppApplication.mContext).containerItem
        // isNewImage is true when the container's transform array differs element by element from
        // the current bounds.
        val isNewImage = !originalSize.getTransform().contentEquals(computeBounds())
        // Both sizes come from dp_143, the same dimension returned as the panel height.
        editViewModel.postFaceResult(resources.getDimension(R.dimen.dp_143).toInt(), resources.getDimension(R.dimen.dp_143).toInt(), isNewImage, computeBounds())
    }
}
