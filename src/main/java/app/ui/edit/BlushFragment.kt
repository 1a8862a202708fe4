/*
 * Shows a horizontal list of blush materials and applies the chosen one to the selected face.
 * Observers on the shared view models react to contour loading, face switches, save state, UI
 * events and resets. A tap goes through selectItem, which writes scale, feature and image paths
 * into the per-face parameter cache, pushes them to the texture layer, requests a render and
 * configures the strength seek bar. scrollToSelected runs the reverse path: it reads the stored
 * feature for the selected face and restores list position, compare mode and seek bar.
 * Face-dependent work runs only once the page reports ready and the face has all features.
 */
package app.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loader.MakeupCache
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.contour.ContourEntity
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.editor.adapter.BaseResourceAdapter
import app.compare.CompareMode
import app.edit.viewmodel.MakeupViewModel2
import app.edit.viewmodel.MakeupContourViewModel
import app.spacing.EdgeSpacingDecoration
import java.util.Arrays
import app.widget.bubble.DisplayUtils
import app.background.ColorCacheHolder
import app.viewmodel3.CoordinatorViewModel2
import kotlinx.coroutines.launch
import app.billing2.SubscriptionManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.events.model.ParamChangedEvent
import app.model.ProcessFaceInfo
import app.belleria.EditBottomState
import app.ui.view.dpToPx
import app.material.MaterialDataItem
import app.edit2.EffectReset
import app.edit2.MakeupContourBlushInfoManager
import app.edit2.ParamCache
import app.editor.EventLogger

class BlushFragment : BaseEditFragment<FragmentMakeupListLayoutBinding>() {
    /**
     * Per-face parameter store; selectItem and scrollToSelected both read the entry for the
     * currently selected face index from it.
     */
    private val paramStore = ParamCache.getInstance()

    /**
     * Scoped to the activity, so the same instance is shared with the other edit pages.
     */
    private val editViewModel: CoordinatorViewModel2 by activityViewModels()

    val blushViewModel: MakeupContourViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so sibling pages under the same parent observe the same face,
     * save, reset and loading state.
     */
    val controlViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })

    val adapter = BaseResourceAdapter()
    var hasContour = false
    /**
     * While this is null, selectItem ignores every click and initView checks the makeup cache for
     * contour data.
     */
    var contourEntity: ContourEntity? = null

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMakeupListLayoutBinding.inflate(inflater, null, false)

    override fun getPanelHeightRes(): Int = R.dimen.dp_143

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true

        blushViewModel.contourState.loaded.observe(viewLifecycleOwner, ContourObserver(this))

        // Face switch (as MultiActionCallback's blush branch): re-apply the current face when it is complete.
        controlViewModel.intLiveData.observe(viewLifecycleOwner) { index ->
            val faceInfo = layerIdProvider.last
            // Negative indices are ignored, and the face must carry all features before the switch
            // is performed.
            if (index >= 0 && faceInfo != null && faceInfo.hasAllFeatures()) {
                handleFaceRegionEvent(faceInfo)
            }
        }

        controlViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { TouchActionDispatcher(this, 3).invoke(it) }

        controlViewModel.uiEventLiveData.observe(viewLifecycleOwner) { ActionDispatcher6(this, 1).invoke(it) }

        // Restores list position and seek bar for the currently selected face when the coroutine
        // runs.
        lifecycleScope.launch {
            scrollToSelected()
        }

        controlViewModel.resetEvent.observe(viewLifecycleOwner) {
            // A reset is ignored while this page is hidden.
            if (isVisible) {
                scrollToSelected()
            }
        }

        adapter.animationEnable = false
        adapter.isAnimationFirstOnly = false
        // Clicks go through a listener constructed with a 500 ms window; a position no longer in
        // the list gives null and does nothing.
        adapter.setOnItemClickListener(DebouncedClickListener<MaterialDataItem>(500L) { _, _, position ->
            adapter.items.getOrNull(position)?.let {
                selectItem(it)
            }
        })
        binding!!.list.apply {
            layoutManager = CenterLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
            // With no item animator, selection changes redraw without animation.
            itemAnimator = null
            adapter = this@BlushFragment.adapter
            val spacing = dpToPx(7.0f)
            addItemDecoration(EdgeSpacingDecoration(0, spacing))
        }

        // 尚未拿到轮廓数据时,尝试从缓存读取
        if (contourEntity == null) {
            // Setting loaded to true notifies the observer registered at the top of initView, just
            // as a completed load would.
            val contem = blushViewModel
            val resource: MakeupParseResource? = MakeupCache.holder.getInstance().parsed
            if (resource?.contour != null) {
                Logger2.d("MakeupContourViewModel", "loadContourInfo from cache")
                contem.contourState.loaded.setValue(true)
            }
        }
        editViewModel.removeCoordinatePage(null)
        refreshBlushOverlay()
    }

    /**
     * Called when the pager selects this page; it repeats initView's ready-time work: marks the
     * view prepared, refreshes the overlay, re-applies a complete face and clears the coordinate
     * page.
     */
    override fun enableReady() {
        isViewPrepared = true
        refreshBlushOverlay()
        val faceInfo = layerIdProvider.last
        if (faceInfo != null && faceInfo.hasAllFeatures()) {
            handleFaceRegionEvent(faceInfo)
        }
        editViewModel.removeCoordinatePage(null)
    }

    fun selectItem(material: MaterialDataItem) {
        // Clicks are dropped while the item or the makeup model is loading, before contour data
        // exists, or while the page is hidden.
        if (material.mIsLoading || controlViewModel.isLoading
            || contourEntity == null
            || !isVisible) return
        val adapter = this.adapter
        // indexOf gives -1 for a material that is no longer in the list.
        val selectedMaterialIndex = adapter.items.indexOf(material)
        // 只有与当前点击位置一致的条目才会被应用
        if (selectedMaterialIndex != adapter.iconTint) {
            return
        }

        blushViewModel.applyFeature(material.getFeature(), false)
        // Computed before selectPosition changes selectedPosition, so the list scrolls only when
        // the selection actually moves.
        val needScroll = adapter.selectedPosition != selectedMaterialIndex
        updateCompareMode(material)
        applyItemFeature(material)
        applyUnlock(material.unlockType, "blush")
        adapter.selectPosition(selectedMaterialIndex)
        if (needScroll)
            binding!!.list.post(ScrollToPositionTask6(this, selectedMaterialIndex))

        val faceIndex = EffectReset.instance().getSelectedFaceIndex()
        val paramBean = paramStore.get(faceIndex)
        val feature = material.getFeature()
        // Default strength is scaled into the 0..100 seek bar range; for example, a default of 0.6
        // gives 60. A saved strength of zero or more for this face and feature replaces it.
        var progress = contourEntity!!.defaultStrength * 100
        val infoManager = MakeupContourBlushInfoManager.getInstance()
        val savedStrength = MakeupContourBlushInfoManager.getStrength(faceIndex, feature, MakeupContourBlushInfoManager.getInstance().blushStrengths)
        // A null or negative saved value means nothing is stored, so the default stays.
        if (savedStrength != null && savedStrength >= 0.0f) {
            progress = savedStrength
        }
        // Blush fields of the contour/blush property: scale (0..100, as adjustIntensity stores it),
        // fontPath/styleName (blush and sticker paths) and resultPath (blush feature).
        paramBean.scale = progress
        val contem = blushViewModel
        paramBean.resultPath = material.getFeature()
        paramBean.fontPath = material.getImagePath(AppApplication.mContext)
        paramBean.styleName = material.getStickerPath(AppApplication.mContext)
        // The cache entry is changed in place, then handed to the texture layer before the render
        // request.
        contem.updateTextureLayer(paramBean)
        EventLogger.requestRender(true, null)
        // The none item has no strength, so the seek bar is reconfigured only for real materials.
        if (!material.isNone()) {
            applyBlushStrength(progress)
        }
    }

    fun scrollToSelected() {
        val faceIndex = EffectReset.instance().getSelectedFaceIndex()
        val paramBean = paramStore.get(faceIndex)
        val feature = MakeupContourBlushInfoManager.getStringOrEmpty(faceIndex, MakeupContourBlushInfoManager.getInstance().selectedBlushFeatures)
        val adapter = this.adapter
        val selectedPosition = adapter.findPositionByFeature(feature)
        val list = binding!!.list
        val layoutManager = list.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // A width of 0 means the list is not laid out yet, so the scroll is posted to run
            // after layout.
            if (list.width <= 0) {
                list.post(HairListScrollRunnable(this, layoutManager, selectedPosition))
            } else {
                // The offset centres a 75 dp item; for example, on a 1080 px list at density 3, 75
                // dp is 225 px, so the offset is (1080 - 225) / 2 = 427 px.
                val offset = (list.width - dpToPx(75.0f)) / 2
                layoutManager.scrollToPositionWithOffset(selectedPosition, offset)
            }
        }
        // getOrNull guards against -1 or a position past the end of the list.
        val material1 = adapter.items.getOrNull(selectedPosition)

        if (material1 != null) {
            updateCompareMode(material1)
            applyItemFeature(material1)
            applyUnlock(material1.unlockType, "blush")
            if (!material1.isNone()) {
                // Uses the scale stored in this face's parameter entry, which selectItem writes on
                // each selection.
                applyBlushStrength(paramBean.scale)
            }
        }
        adapter.selectPosition(selectedPosition)
    }

    private fun applyItemFeature(material: MaterialDataItem) {
        // All history side effects are skipped until the page is ready.
        if (isReady()) {
            if (material.isNone()) {
                val current = layerIdProvider.getCurrentFaceIndex()
                // For the none item, the second history flag depends on hasTextFor for the current
                // face; a real material sets both flags and records its feature.
                controlViewModel.setHistoryState(true, hasTextFor(current))
                return
            }
            blushViewModel.itemFeature = material.getFeature()
            controlViewModel.setHistoryState(true, true)
        }
    }

    override fun isUnlockedOrFree(loopIndex: Int): Boolean {
        return SubscriptionManager.getInstance(context).isUnlocked(loopIndex)
    }

    /**
     * Posts the dp_143 panel size for both dimensions, whether the container's current transform
     * differs from computeBounds, and those bounds.
     */
    fun refreshBlushOverlay() {
        val context = AppApplication.mContext
        val c = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        val cropRectChange = !Arrays.equals(c.getTransform(), computeBounds())
        controlViewModel.postFaceResult(
            resources.getDimension(R.dimen.dp_143).toInt(),
            resources.getDimension(R.dimen.dp_143).toInt(),
            cropRectChange,
            computeBounds()
        )
    }

    fun updateCompareMode(material: MaterialDataItem) {
        if (!isReady()) return
        // The none item shows compare only; real materials also get the strength seek bar.
        if (material.isNone()) {
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            return
        }
        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (isReady() && SubscriptionManager.getInstance(context).isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
        }
    }

    private fun handleFaceRegionEvent(event: ProcessFaceInfo) {
        if (!isReady()) return
        Logger2.d("MakeupBlushFragment", "performTouchFaceRegionEvent faceInfo:${event.faceId}")
        // Switches the blush model to the new face, then restores list and seek bar from that
        // face's stored state.
        blushViewModel.performFaceSwitch(event)
        scrollToSelected()
    }

    companion object {
        @JvmStatic
        fun applyBlushStrength(strength: Float) {
            val current = EditBottomState.belleRiaTransaction
            val config = current.getSeekBar().configBuilder
            config.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            config.thumbColor = (-1)
            config.bubbleColor = (-1)
            config.bubbleTextColor = (Color.BLACK)
            config.bubbleTextSize = dpToPx(12)
            config.valueTextSize = dpToPx(20)
            config.showSectionMark = false
            config.drawThumb = false
            config.sectionCount = 0
            config.min = 0.0f
            config.max = 100.0f
            config.progress = strength
            config.build()
        }
    }
}
