/*
 * Shows a horizontal list of eyebrow styles in the edit bottom panel, keeps its selection in step
 * with the current face, and applies a picked style through the eyebrow view model. initView sets
 * up the adapter's debounced click and the RecyclerView, registers observers on the parent-scoped
 * makeup view model, the eyebrow menu and the download flow, and then starts loading the config. A
 * tap on a new item selects and applies it. A tap on the item that is already selected re-binds
 * its parameters and records an undo step. performFaceSwitch runs on face changes, on resets and
 * when the page becomes visible: it looks up the face's saved eyebrow feature, reselects that item
 * and scrolls to it.
 */
package app.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import app.editor.adapter.ResourceAdapter2
import app.belleria.EditBottomState
import app.editor2.EditorManager
import app.coordinator.CoordinatorEyeFragment4
import app.compare.CompareMode
import app.collage.EyeResourceData
import app.adjust.AdjustType
import app.editor4.TextStyleUpdateC
import app.edit2.TextCache
import app.events.EventBus
import app.editor.EventLogger
import app.edit2.FaceFeatureCache
import app.edit.viewmodel.MakeupEyebrowViewModel
import app.edit.viewmodel.RetrieveEyebrowConfigJob
import app.edit.viewmodel.MakeupViewModel2
import app.events.model.ParamChangedEvent
import app.background.ColorCacheHolder
import app.ui.view.DimensionUtils
import app.filter3.LogHelper
import logging.Logger
import app.image.DisplayUtils as ScreenUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.OverlayViewModel
import app.widget.bubble.DisplayUtils
import app.spacing.EdgeSpacingDecoration
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomEyebrowBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import java.util.Arrays
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

/**
 * Bottom panel that lists the eyebrow makeup styles and applies them to the selected face.
 */
class EyebrowMakeupFragment : BaseEditFragment<ViewBinding>() {
    /**
     * Inflates with no parent and without attaching. initView casts binding back to
     * FragmentBottomEyebrowBinding, so the two types must stay the same.
     */
    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentBottomEyebrowBinding.inflate(inflater, null, false)
    }

    /**
     * refreshFaceFrame reads this same dimension for both sizes it posts.
     */
    override fun getPanelHeightRes(): Int = R.dimen.dp_143

    /**
     * Holds the feature name and value saved for each face and type. applyEyeItem and
     * performFaceSwitch read from it.
     */
    val faceFeatureCache = FaceFeatureCache.getInstance()
    private val coordinatorViewModel: CoordinatorViewModel2 by activityViewModels()
    val overlayViewModel: OverlayViewModel by activityViewModels()
    val eyebrowViewModel: MakeupEyebrowViewModel by viewModels()
    /**
     * The owner is the parent fragment, so this instance lives as long as the parent does and is
     * shared with anything else that asks the parent for it.
     */
    val makeupViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })

    /** The compare flag StateChangeCallback(1) keeps; downloads finishing meanwhile are not auto-selected. */
    var scrollPending = false
    /**
     * The adapter's items and selectedPosition are what click handling and face switching read and
     * write.
     */
    val eyebrowAdapter = ResourceAdapter2()

    override fun initView(savedInstanceState: Bundle?) {
        // Set before any observer is registered. enableReady sets it again when the page is shown.
        isViewPrepared = true
        Logger.d(
            "MakeupEyebrowFragment",
            "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}"
        )
        refreshFaceFrame()

        eyebrowAdapter.showAdjust = false
        eyebrowAdapter.showLoadingButton = false
        // Taps within 500 ms are dropped. getOrNull ignores a position that is no longer in the
        // list, for example after the menu data is replaced.
        eyebrowAdapter.setOnItemClickListener(DebouncedClickListener<EyeResourceData>(500L) { _, _, position ->
            eyebrowAdapter.items.getOrNull(position)?.let { eyeItem ->
                if (eyebrowAdapter.selectedPosition == position) {
                    onSelectedItemClick(eyeItem)
                } else {
                    eyebrowAdapter.setSelectedPosition(position)
                    applyEyeItem(eyeItem, true)
                }
            }
        })

        (binding!! as FragmentBottomEyebrowBinding).rvEyebrowList.apply {
            layoutManager = CenterLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
            // With no animator, the notifyDataSetChanged on previewState redraws items without
            // change animations.
            itemAnimator = null
            adapter = eyebrowAdapter
            addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dpToPxInt(7f)))
        }

        // Compare state and seek bar events go to the lambda-group branches written for this page.
        makeupViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { StateChangeCallback(this, 1).invoke(it) }
        makeupViewModel.uiEventLiveData.observe(viewLifecycleOwner) { FragmentCallback2(this, 1).invoke(it) }
        // A selected index from the view model is applied only while this page is visible.
        makeupViewModel.selectedIndex.observe(viewLifecycleOwner, Observer { index ->
            if (isFragmentVisible) {
                eyebrowAdapter.setSelectedPosition(index)
            }
        })
        // Any emitted value triggers a face switch, whether or not the page is visible. resetEvent
        // below only does so while visible.
        makeupViewModel.intLiveData.observe(viewLifecycleOwner, Observer {
            performFaceSwitch()
        })
        makeupViewModel.resetEvent.observe(viewLifecycleOwner, Observer {
            if (isFragmentVisible) {
                performFaceSwitch()
            }
        })
        makeupViewModel.previewState.observe(viewLifecycleOwner, Observer {
            eyebrowAdapter.notifyDataSetChanged()
        })
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner) { EyebrowCoordinatorHandler(this, 0).invoke(it) }

        // Every menu response replaces the adapter data and reselects the current face's saved style.
        eyebrowViewModel.menuLiveData.observe(viewLifecycleOwner) { ActionDispatcher2(this, 1).invoke(it) }
        // Download state of the eyebrow resources, collected on the view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch { RegisterResourceDownloadFlow.collect(this@EyebrowMakeupFragment) }

        // enableReady requests the same coordinator page each time the page becomes visible.
        coordinatorViewModel.launchShowCoordinatePage(CoordinatorEyeFragment4::class.java)

        val eyebrowVM = eyebrowViewModel
        // Runs in viewModelScope, so the job outlives the view and is cancelled only when the view
        // model is cleared.
        eyebrowVM.viewModelScope.launch {
            RetrieveEyebrowConfigJob(eyebrowVM)(this)
        }
    }

    /**
     * Re-applies the item that is already selected. It clears the TextCache entry for the current
     * face and re-binds the feature name and params for EYEBROW. When the dispatcher's current
     * item has a mirror, it forwards the face's material key. It then hands an undo action built
     * from the item's names and blend types to the dispatcher's undoCallback and notifies
     * listeners.
     */
    fun onSelectedItemClick(eyeItem: EyeResourceData) {
        val eyebrowVM = eyebrowViewModel
        Logger.d("MakeupEyebrowViewModel", "performEyeItemClick eyeItem:${eyeItem.name} ")
        TextCache.getInstance().remove(eyebrowVM.selectionState.faceId)
        val type = AdjustType.EYEBROW
        eyebrowVM.intensityRepository.bindValueAStringName(eyebrowVM.selectionState.faceId, eyeItem.feature, type)
        eyebrowVM.materialRepository.applyParams(eyebrowVM.selectionState.faceId, type, eyeItem)
        val effectItem = eyebrowVM.dispatcher.getCurrentItem()
        if (effectItem != null && effectItem.mirror != null) {
            val key = eyebrowVM.intensityRepository.typeNameString(eyebrowVM.selectionState.faceId, type)
            // An empty key means there is nothing to forward, so the material click is skipped.
            if (key.length != 0) {
                eyebrowVM.performEyeMaterialItemClick(key)
            }
        }
        val recorder = eyebrowVM.dispatcher
        recorder.undoCallback.invoke(
            TextStyleUpdateC(
                recorder,
                eyeItem.innerItemName,
                eyeItem.blendType,
                eyeItem.innerEffectName,
                eyeItem.effectBlendType,
                eyeItem.feature
            ) as () -> Unit
        )
        EventLogger.notifyChanged(true, EventBus.getInstance())
    }

    /**
     * isClickAction is true for a user tap and false when called from performFaceSwitch.
     */
    fun applyEyeItem(eyeItem: EyeResourceData, isClickAction: Boolean) {
        // Only refreshes the shared click timestamp
        val t = System.currentTimeMillis()
        // The stored time changes only if at least 100 ms have passed. For example, with 1000
        // stored, a tap at 1050 leaves it as is, while a tap at 1100 stores 1100.
        if (Math.abs(t - TimingState.endTime) >= 100L) {
            TimingState.endTime = t
        }

        val faceIndex = layerIdProvider.getCurrentFaceIndex()
        // The original item exits before the intensity and seek bar are touched. The history state
        // and edit button use whether this face has cached text, and compare runs without a seek
        // bar.
        if (eyeItem.isOriginal) {
            makeupViewModel.setHistoryState(true, hasTextFor(faceIndex))
            val isEdited = hasTextFor(faceIndex)
            overlayViewModel.eventBus.updateEditButton(false, isEdited)
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            return
        }
        // Any real style turns on history and the edit button and asks for the compare view with a
        // seek bar.
        makeupViewModel.setHistoryState(true, true)
        overlayViewModel.eventBus.updateEditButton(true, true)
        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

        val eyebrowVM = eyebrowViewModel
        eyebrowVM.currentMaterial = eyeItem.feature

        val itemFeature = eyeItem.feature
        // The same cached value feeds both the view model's intensity and the seek bar's progress,
        // so the two start in agreement.
        val value = faceFeatureCache.getValueA(faceIndex, itemFeature, AdjustType.EYEBROW)
        eyebrowViewModel.setIntensity(value, eyeItem.feature, isClickAction, isClickAction)

        val config = EditBottomState.belleRiaTransaction.getSeekBar().getConfigBuilder()
        config.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
        // -1 as an ARGB int is opaque white, and a track colour of 0 is fully transparent.
        config.thumbColor = -1
        config.bubbleColor = -1
        config.bubbleTextColor = Color.BLACK
        config.bubbleTextSize = DisplayUtils.sp2px(12)
        config.alwaysShowBubble = false
        config.trackColor = 0
        config.drawThumb = true
        config.thumbRadius(5)
        // Progress runs from 0 to 100, so the cached value is expected in that range.
        config.min = 0F
        config.max = 100F
        config.progress = value
        config.build()
    }

    fun refreshFaceFrame() {
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        // Face data counts as changed when the container's transform differs element by element
        // from computeBounds().
        val isFaceDataChanged = !Arrays.equals(containerItem.getTransform(), computeBounds())

        // Width and height are both taken from dp_143, the panel height.
        makeupViewModel.postFaceResult(
            resources.getDimension(R.dimen.dp_143).toInt(),
            resources.getDimension(R.dimen.dp_143).toInt(),
            isFaceDataChanged,
            computeBounds()
        )
    }

    fun performFaceSwitch() {
        val state = layerIdProvider
        val faceInfo = state.faceInfo
        // With no valid face it returns early and finishedEvent is not posted.
        if (faceInfo == null || !faceInfo.isValid()) {
            return
        }

        val faceIndex = state.getCurrentFaceIndex()
        val feature = faceFeatureCache.getValueAStringName(faceIndex, AdjustType.EYEBROW)
        val eyebrowList = eyebrowAdapter
        // Falls back to the first item when no item has the saved feature
        val newPos = eyebrowList.items.indexOfFirst {
            it.feature == feature
        }.let { if (it == -1) 0 else it }

        val eyebrowVM = eyebrowViewModel
        LogHelper.log(faceInfo.faceIndex, "performFaceSwitch faceInfo:", "MakeupEyebrowViewModel")
        val currentFace = eyebrowVM.selectionState
        currentFace.faceId = faceInfo.faceIndex
        currentFace.croppingRect.set(faceInfo.faceRect)
        // Intensity is reset to -1 before applyEyeItem sets it from the cache.
        eyebrowVM.intensity = -1.0f

        val item = eyebrowList.items.getOrNull(newPos)
        if (item != null) {
            eyebrowList.setSelectedPosition(newPos)
            applyEyeItem(item, false)
            // The unlock check uses the unlock type of the item that was reselected.
            applyUnlock(item.unlockType, "eyebrow")

            // 滚动到特定的item
            val lm = (binding!! as FragmentBottomEyebrowBinding).rvEyebrowList.layoutManager
            if (lm is LinearLayoutManager) {
                // This offset centres a 75dp item. For example, with a 1080 px screen at 3x
                // density, (1080 − 225) / 2 = 427 px from the left edge.
                val offset = (ScreenUtils.getScreenWidth(getHostContext()) - DimensionUtils.dpToPxInt(75f)) / 2
                lm.scrollToPositionWithOffset(newPos, offset)
            }
        }
        // Posted for any valid face, even when the list is empty and nothing was selected.
        overlayViewModel.eventBus.finishedEvent.postValue(true)
    }

    /**
     * Unlocking depends only on the subscription manager's state for this type.
     */
    override fun isUnlockedOrFree(unlockType: Int): Boolean {
        val subscriptionManager = SubscriptionManager.getInstance(context)
        return subscriptionManager.isUnlocked(unlockType)
    }

    /**
     * Delivered on the main thread. It renders again and shows the unlock prompt only while this
     * page is visible and the user is pro.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (isFragmentVisible && SubscriptionManager.getInstance(context).isPro()) {
            EventLogger.requestRender()
            showUnlockPrompt()
        }
    }

    /**
     * Called when the page becomes visible. It re-posts the face frame and reselects the face's
     * saved style before requesting the coordinator page.
     */
    override fun enableReady() {
        isViewPrepared = true
        Logger.d("MakeupEyebrowFragment", "onFragmentVisible")
        refreshFaceFrame()
        if (isFragmentVisible) {
            performFaceSwitch()
        }
        coordinatorViewModel.launchShowCoordinatePage(CoordinatorEyeFragment4::class.java)
    }
}
