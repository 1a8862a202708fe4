/*
 * Shows a horizontal list of contour makeup items for the face being edited and turns a tap into
 * render parameters. initView wires the LiveData observers, a debounced click listener and the
 * list. If no entity is set yet, it posts the loaded state from the parsed cache. A tap goes
 * through onItemSelected, which applies the feature, selects and scrolls the row, works out the
 * strength for the current face index, writes it with the item's paths into that face's shared
 * ParamCache entry, then requests a render. Face switches and shown bottom pages go through
 * scrollToSelectedItem, which restores the row saved for that face.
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
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.contour.ContourEntity
import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.editor.adapter.BaseResourceAdapter
import app.edit.viewmodel.MakeupContourViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.viewmodel3.CoordinatorViewModel2
import app.editor.EventLogger
import app.edit2.EffectReset
import app.edit2.ParamCache
import app.edit2.MakeupContourBlushInfoManager
import app.billing2.SubscriptionManager
import app.spacing.EdgeSpacingDecoration
import app.image.DisplayUtils
import app.model.ProcessFaceInfo
import app.material.MaterialDataItem
import app.compare.CompareMode
import app.events.model.ParamChangedEvent
import app.ui.view.DimensionUtils
import logging.Logger2
import app.loader.MakeupCache
import app.belleria.EditBottomState
import app.background.ColorCacheHolder
import app.widget.bubble.DisplayUtils as SeekBarUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import java.util.Arrays

class MakeupContourFragment : BaseEditFragment<FragmentMakeupListLayoutBinding>() {
    /**
     * Holds one parameter set per face index; onItemSelected writes the entry that
     * scrollToSelectedItem later reads back.
     */
    val manager = ParamCache.getInstance()

    /**
     * While this is null, onItemSelected ignores every tap; its defaultStrength times 100 is the
     * fallback strength.
     */
    var contourEntity: ContourEntity? = null
    var initialized = false
    val editViewModel: CoordinatorViewModel2 by activityViewModels()
    val contourViewModel: MakeupContourViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this view model instance is shared with other children of
     * that parent rather than owned by this page.
     */
    val featureViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })
    val adapter: BaseResourceAdapter = BaseResourceAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        getImageEditingViewModel().bottomState.observe(
            viewLifecycleOwner
        ) { state ->
            onBottomStateChanged(
                state
            )
        }

        contourViewModel.contourState.loaded.observe(viewLifecycleOwner, ContourObserver2(this))

        // Observers are the lambda-group branches written for this page.
        featureViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { ValueChangeCallback(this, 1).invoke(it) }
        featureViewModel.uiEventLiveData.observe(viewLifecycleOwner) { CallbackHandler(this, 1).invoke(it) }
        featureViewModel.intLiveData.observe(viewLifecycleOwner) { StickerActionCallback(this, 2).invoke(it) }
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner) { FragmentStateHandler2(this, 0).invoke(it) }
        adapter.animationEnable = false
        adapter.isAnimationFirstOnly = false
        // Item clicks are ignored for 500 ms after the previous one
        adapter.setOnItemClickListener(DebouncedClickListener(500L, ResourceItemClickListener(adapter, this)))

        // Assumes the binding exists by the time initView runs; the !! throws otherwise.
        binding!!.list.apply {
            layoutManager = CenterLayoutManager(
                requireContext(), RecyclerView.HORIZONTAL, false
            )
            // No item animator, so selection changes redraw rows without change animations.
            itemAnimator = null
            adapter = this@MakeupContourFragment.adapter
            addItemDecoration(
                EdgeSpacingDecoration(
                    0, DimensionUtils.dpToPx(7f).toInt()
                )
            )
        }


        // Runs only before an entity is set; if the cache has no contour data, nothing is posted
        // here.
        if (contourEntity == null) {
            val viewModel = contourViewModel
            val parseResource = MakeupCache.holder.getInstance().parsed
            // Contour data already parsed: notify without reloading
            if (parseResource?.contour != null) {
                Logger2.log("MakeupContourViewModel", "loadContourInfo from cache")
                viewModel.contourState.loaded.postValue(true)
            }
        }
        editViewModel.removeCoordinatePage(null)
        refreshDimensions()
    }

    fun onFaceRegionTouched(faceInfo: ProcessFaceInfo?) {
        if (!isReady()) {
            return
        }
        // Once the page is ready, a null faceInfo throws here, so callers must pass a face.
        Logger2.log(
            "MakeupContourFragment",
            "performTouchFaceRegionEvent faceInfo:" + faceInfo!!.faceId
        )

        // The face is switched first so the scroll below restores the row saved for the new face.
        contourViewModel.performFaceSwitch(faceInfo)
        scrollToSelectedItem()
    }

    fun applyItemFeature(item: MaterialDataItem?) {
        if (!isReady()) {
            return
        }

        // item must be non-null once ready; for the none item the second history flag comes from
        // hasTextFor on the current face instead of true, and itemFeature is left unchanged.
        if (item!!.isNone()) {
            val originId = layerIdProvider.getCurrentFaceIndex()
            featureViewModel.setHistoryState(true, hasTextFor(originId))
            return
        }
        contourViewModel.itemFeature = item.getFeature()
        featureViewModel.setHistoryState(true, true)
    }

    fun refreshDimensions() {
        val context = AppApplication.mContext
        val containerItem =
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem

        // Width and height both use dp_143, the same value getPanelHeightRes returns; the third
        // argument is true when the container's transform differs from computeBounds().
        featureViewModel.postFaceResult(
            resources
                .getDimension(R.dimen.dp_143).toInt(),
            resources
                .getDimension(R.dimen.dp_143).toInt(), !Arrays.equals(containerItem.getTransform(), computeBounds()),
            computeBounds()
        )
    }

    fun onItemSelected(item: MaterialDataItem) {
        if (item.mIsLoading || contourEntity == null || !isReady()) {
            return
        }
        // Index of the tapped item, or -1 if it is not in the list.
        val totalCount = adapter.items.indexOf(item)
        // The tap goes on only when that index equals adapter.iconTint; any other row returns with
        // no change.
        if (totalCount != adapter.iconTint) {
            return
        }

        contourViewModel.applyFeature(item.getFeature(), true)

        // Read before selectPosition, so it compares against the previous selection and the scroll
        // is posted only when the selection moved.
        val changed = adapter.selectedPosition != totalCount
        updateCompareMode(item)
        applyItemFeature(item)

        applyUnlock(item.getUnlockType(), "contour")
        adapter.selectPosition(totalCount)

        if (changed) {
            // Posted so the scroll runs on a later pass of the main loop, after the current
            // selection update is handled.
            binding!!.list.post(MakeupListScrollTask(this, totalCount))
        }

        val originId = EffectReset.getInstance().getCurrentFaceIndex()
        val paramSet = manager.get(originId)
        val strengthInfo = contourEntity
        val feature = item.getFeature()

        // Fallback on the 0..100 scale, e.g. defaultStrength 0.6 gives 60; a saved value of 35 for
        // this face and feature replaces it, while null or a negative value keeps 60.
        var progress = strengthInfo!!.defaultStrength * 100
        // A strength saved for this face and feature overrides the default
        val bodyProgress = MakeupContourBlushInfoManager.getStrength(
            originId, feature, MakeupContourBlushInfoManager.getInstance().contourStrengths
        )
        if (bodyProgress != null && bodyProgress >= 0) {
            progress = bodyProgress
        }
        // Contour fields of the contour/blush property: angle (0..100, as adjustIntensity stores it),
        // text/fontName (contour and sticker paths) and sourcePath (contour feature).
        paramSet.angle = progress

        val viewModel = contourViewModel
        paramSet.sourcePath = item.getFeature()
        paramSet.text = item.getImagePath(AppApplication.mContext)
        paramSet.fontName = item.getStickerPath(AppApplication.mContext)
        // Pushed only after all four fields are set, so the layer sees one consistent parameter
        // set.
        viewModel.updateTextureLayer(paramSet)

        // A render is requested after the texture update so the new contour shows.
        EventLogger.requestRender(true, null)
        // The seek bar is set up only for real items, which matches the compare mode chosen in
        // updateCompareMode.
        if (!item.isNone()) {
            configureEditLayout(progress)
        }
    }

    /** A bottom page was shown: once ready, the list scrolls back to the current selection (guess). */
    fun onBottomStateChanged(shown: Boolean) {
        if (shown && isReady()) scrollToSelectedItem()
    }

    fun scrollToSelectedItem() {
        val originId = EffectReset.getInstance().getCurrentFaceIndex()
        val paramSet = manager.get(originId)
        // Saved contour feature for this face, or an empty string when none is stored.
        val unlockFeature = MakeupContourBlushInfoManager.getStringOrEmpty(
            originId, MakeupContourBlushInfoManager.getInstance().selectedContourFeatures
        )

        val adapter = adapter
        val position = adapter.findPositionByFeature(unlockFeature)

        val layoutManager = binding!!.list.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Offset that centres a 75 dp row, e.g. list width 1080 px and 75 dp = 225 px at
            // density 3 gives (1080 - 225) / 2 = 427 px.
            val offset =
                (binding!!.list.width -
                        DisplayUtils.dpToPx(
                            requireContext(), 75f
                        )) / 2
            layoutManager.scrollToPositionWithOffset(position, offset)
        }

        // getOrNull skips the restore when the position is outside the list, but selectPosition
        // below still runs with it.
        val item = adapter.items.getOrNull(
            position
        )
        if (item != null) {
            updateCompareMode(item)
            applyItemFeature(item)

            applyUnlock(item.getUnlockType(), "contour")

            if (!item.isNone()) {
                // Uses the strength already stored for this face rather than recomputing it from
                // the saved strengths.
                configureEditLayout(paramSet.angle)
            }
        }
        adapter.selectPosition(position)
    }

    /** True while the page can take list updates (ContourObserver2 checks it). */
    fun isFragmentActive(): Boolean = isReady()

    /** True while the before/after compare is held (PresetHandlerLambda kind 4). */
    var isCompareMode = false

    /** The strength bar goes away: only compare is offered. */
    fun hideSeekBar() {
        // JustCompare is the same mode updateCompareMode picks for the none item.
        getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
    }

    fun updateCompareMode(item: MaterialDataItem) {
        if (!isReady()) {
            return
        }
        getImageEditingViewModel().requestMenuEvent(
            if (item.isNone()) CompareMode.JustCompare else CompareMode.CompareAndSeekBar
        )
    }

    override fun isUnlockedOrFree(type: Int): Boolean {
        val manager = SubscriptionManager.getInstance(context)
        // Unlock state comes only from SubscriptionManager; nothing local to this page is
        // consulted.
        return manager.isUnlocked(type)
    }

    override fun getPanelHeightRes(): Int {
        return R.dimen.dp_143
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMakeupListLayoutBinding {
        // Inflated with no parent and not attached; the base class is left to place the view.
        return FragmentMakeupListLayoutBinding.inflate(inflater, null, false)
    }

    /**
     * Replays the last face only when it has all features, so a partial result does not trigger a
     * face switch.
     */
    override fun enableReady() {
        isViewPrepared = true
        refreshDimensions()
        val result = layerIdProvider.last
        if (result != null && result.hasAllFeatures()) {
            onFaceRegionTouched(result)
        }
        editViewModel.removeCoordinatePage(null)

    }

    /**
     * EventBus delivers this on the main thread; only pro users get the unlock refresh and prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (!isReady()) {
            return
        }
        if (SubscriptionManager.getInstance(context).isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
        }
    }

    companion object {
        // Sets up the bottom seek bar for a contour strength between 0 and 100
        @JvmStatic
        fun configureEditLayout(strength: Float) {
            val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
            configBuilder.trackColor(ColorCacheHolder.getInstance().accentColor)
            // -1 is opaque white and -16777216 is opaque black as Android ARGB ints.
            configBuilder.secondTrackColor = -1
            configBuilder.bubbleTextColor = -1
            configBuilder.bubbleColor = -16777216
            configBuilder.bubbleTextSize = SeekBarUtils.dpToPx(12)
            configBuilder.valueTextSize = SeekBarUtils.dpToPx(20)
            configBuilder.drawThumb = false
            configBuilder.showSectionText = false
            configBuilder.sectionCount = 0
            // Range 0..100 matches the scale of the strength stored in angle.
            configBuilder.min(0.0f)
            configBuilder.max(100.0f)
            configBuilder.progress(strength)
            // build() comes last so every setting above is applied.
            configBuilder.build()
        }
    }
}
