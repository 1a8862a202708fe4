/*
 * Runs the lipstick panel of the makeup editor: a horizontal list of lipstick items whose
 * selection is applied to the current face. initView and enableReady mark the view prepared, post
 * the panel size through the face-switch view model and open the coordinator page. Observers then
 * react to face detection, strength changes and apply requests. applyLipstick switches the compare
 * mode and edit buttons, loads the intensity stored for the face into the seek bar, and checks
 * whether the item is unlocked. disableReady and onDestroy reset the shared lipstick state.
 */
package app.ui.edit

import app.background.ColorCacheHolder
import app.edit2.AdjustValueStore
import app.editor.adapter.LipstickAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomLipstickBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.compare.CompareMode
import app.edit.viewmodel.LipstickViewModel
import app.edit.viewmodel.MakeupViewModel2
import event.ProStateChangedEvent as PurchaseEvent
import kotlin.math.abs
import app.collage.LipStickItem
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.edit2.LipstickMaterials
import app.editor2.EditorManager
import app.widget.bubble.DisplayUtils
import spacing.LipstickItemDecoration
import app.belleria.EditBottomState
import app.billing2.SubscriptionManager
import app.ui.view.dpToPx
import app.viewmodel3.CoordinatorViewModel2
import app.coordinator.LipstickFragment
import app.viewmodel3.LipstickViewModel as LipstickStateViewModel

class MakeupLipstickFragment : BaseEditFragment<ViewBinding>() {

    /**
     * This view model and the next are scoped to the activity, so other fragments of the same
     * activity see the values written here.
     */
    val mainViewModel: CoordinatorViewModel2 by activityViewModels()
    val lipstickStateViewModel: LipstickStateViewModel by activityViewModels()
    /**
     * This view model belongs to this fragment alone. The face-switch view model below is scoped
     * to the parent fragment and is shared with sibling panels under it.
     */
    val makeupViewModel: LipstickViewModel by viewModels()
    val faceSwitchViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })

    val lipstickAdapter = LipstickAdapter()
    val itemDecoration = LipstickItemDecoration()

    var layoutManager: CenterLayoutManager? = null
    var hasPendingUpdate = false

    /**
     * The unlock type is checked against the "lipstick" feature through SubscriptionManager.
     */
    override fun isUnlockedOrFree(unlockType: Int): Boolean {
        val userCache = SubscriptionManager.getInstance(context)
        return userCache.isFeatureAllowed(unlockType, "lipstick")
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        Logger2.d("MakeupLipstickFragment", "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}")

        // Panel sizes are posted before the list is built. The observers are registered after the
        // list is set up, because several of them notify the adapter or read its focused item.
        refreshItemSize()

        initLipstickRecyclerView()
        initObservers()

        getImageEditingViewModel().onBottomFragmentShown()

        mainViewModel.launchShowCoordinatePage(LipstickFragment::class.java)

        // This call comes last, so any value it publishes reaches observers that are already
        // registered.
        makeupViewModel.reportLipstickDataPrepared()
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentBottomLipstickBinding.inflate(inflater, null, false)
    }

    override fun getPanelHeightRes(): Int = R.dimen.dp_143

    private fun initObservers() {
        viewLifecycleOwner.run {
            faceSwitchViewModel.mFaceDetectLiveData.observe(viewLifecycleOwner) { dataReady ->
                if (!dataReady) return@observe
                // Position 0 is skipped. For example, with 10 items this rebinds positions 1 to 9.
                lipstickAdapter.notifyItemRangeChanged(1, lipstickAdapter.itemCount - 1)
                syncFaceSwitch()
            }

            // The lambda-group branches written for this page.
            faceSwitchViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { FaceBoundsObserver(this@MakeupLipstickFragment, 1).invoke(it) }
            faceSwitchViewModel.busyLiveData.observe(viewLifecycleOwner) { FragmentInvokeCallback(this@MakeupLipstickFragment, 0).invoke(it) }
            faceSwitchViewModel.intLiveData.observe(viewLifecycleOwner) { EditCallback(this@MakeupLipstickFragment, 0).invoke(it) }
            makeupViewModel.menuLiveData.observe(viewLifecycleOwner) { FragmentActionHandler7(this@MakeupLipstickFragment, 1).invoke(it) }
            // A true value rebinds the whole list. A false value changes nothing.
            faceSwitchViewModel.facePatchRemove.observe(viewLifecycleOwner) { it ->
                if (!it) return@observe
                lipstickAdapter.notifyDataSetChanged()
            }

            // The strength is stored under the currently focused item, the second element of the
            // focus cache. If nothing is focused, the strength is not stored.
            makeupViewModel.lipstickStrengthLiveData.observe(viewLifecycleOwner) {
                lipstickStateViewModel.run {
                    val currentLipstickItem =
                        lipstickAdapter.currentFocusCache?.second
                    strengthMap[currentLipstickItem ?: return@run] = it
                }
            }

            // The apply request is split into item, position and a flag. A null value, which
            // onDestroy sets, applies nothing.
            lipstickStateViewModel.lipstickApplyLiveData.observe(viewLifecycleOwner) { applyData ->
                applyData?.let { (item, position, mapStrengthChange) ->
                    applyLipstick(item, position, mapStrengthChange)
                }
            }


            // Any change of dialog state rebinds every item, whatever the new value is.
            getImageEditingViewModel().dialogState.observe(viewLifecycleOwner) {
                lipstickAdapter.notifyItemRangeChanged(
                    0,
                    lipstickAdapter.itemCount
                )
            }
        }

    }

    /**
     * This mirrors initView without rebuilding the list. Faces are synced only when the fragment
     * reports ready.
     */
    override fun enableReady() {
        isViewPrepared = true
        Logger2.d("MakeupLipstickFragment", "onFragmentVisible")

        refreshItemSize()

        if (isReady()) {
            syncFaceSwitch()
        }

        mainViewModel.launchShowCoordinatePage(LipstickFragment::class.java)
    }

    /**
     * Only the coordinator alpha is cleared here. The face index and the pending apply request
     * keep their values.
     */
    override fun disableReady() {
        isViewPrepared = false
        lipstickStateViewModel.apply {
            alphaState.value = LipstickStateViewModel.CoordinatorAlpha(false, false, 0L)
        }
    }

    /**
     * The shared state is reset because LiveData hands its latest value to new observers. Without
     * the reset, a new instance of this fragment would apply the last lipstick again and use the
     * old face index.
     */
    override fun onDestroy() {
        super.onDestroy()
        lipstickStateViewModel.apply {
            faceIndexLiveData.value = -1
            canCancelLiveData.value = false
            lipstickApplyLiveData.value = null
            editButtonState.value = LipstickStateViewModel.EditButtonState(false, false, false)
            alphaState.value = LipstickStateViewModel.CoordinatorAlpha(false, false, 0L)
        }
    }

    fun initLipstickRecyclerView() {
        (binding!! as FragmentBottomLipstickBinding).rvLipstickList.run {
            // Existing decorations are cleared first, so repeated calls do not stack a second copy
            // of itemDecoration.
            itemDecorationCount.let {
                // Remove from the end so the remaining indices stay valid
                for (i in it - 1 downTo 0) removeItemDecorationAt(i)
            }
            // With no item animator, the rebinds caused by notifyItemRangeChanged happen without
            // change animations.
            setItemAnimator(null)
            this@MakeupLipstickFragment.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false, 50)
            setLayoutManager(this@MakeupLipstickFragment.layoutManager)

            setAdapter(lipstickAdapter)

            addItemDecoration(this@MakeupLipstickFragment.itemDecoration)
            val adapter_item_text_size = dpToPx(11f).toFloat()


            itemDecoration.textPaint?.let { textPaint2 ->
                textPaint2.textSize = adapter_item_text_size
                textPaint2.color = Color.WHITE
                textPaint2.isAntiAlias = true
                textPaint2.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            itemDecoration.subTextPaint?.let { textPaint3 ->
                textPaint3.textSize = adapter_item_text_size * 0.8f
                textPaint3.color = Color.WHITE
                textPaint3.isAntiAlias = true
                textPaint3.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            intArrayOf(
                dpToPx(6f), dpToPx(5f), dpToPx(6f), dpToPx(6f)
            ).let {
                // The values are copied into the existing paddings array, so that array must hold
                // at least four entries.
                System.arraycopy(it, 0, itemDecoration.paddings, 0, it.size)
            }

            // Clicks on the list are debounced by 500 ms; AdapterItemClickListener applies the lipstick.
            lipstickAdapter.setOnItemClickListener(DebouncedClickListener(500L, AdapterItemClickListener(1, this@MakeupLipstickFragment, lipstickAdapter)))
        }
    }

    /**
     * The clear flag is passed straight to the view model's resource reset.
     */
    fun onLanguageSwitchBottom(clearState: Boolean) {
        makeupViewModel.apply {
            makeupViewModel.resetResourceState(clearState)
        }
    }

    /**
     * Apply lipstick effect
     *
     * @param item Lipstick item
     * @param position List position
     */
    fun applyLipstick(item: LipStickItem, position: Int, mapStrengthChange: Boolean) {
        // Record the time at most once every 100 ms
        val currentTime = System.currentTimeMillis()
        // For example, with endTime 1000 a call at 1050 gives 50 and leaves endTime alone, while a
        // call at 1100 stores 1100. Because abs is used, a clock that moves backwards by 100 ms or
        // more also resets it.
        val flagVal = currentTime - TimingState.endTime
        if (abs(flagVal) >= 100L) {
            TimingState.endTime = currentTime
        }
        val faceId = layerIdProvider.getCurrentFaceIndex()
        val record = AdjustValueStore.getInstance()
        // The original item only turns on comparing. The third button flag depends on whether the
        // face has text, and the seek bar is left untouched.
        if (item.displayConfig.isOriginal) {
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)

            faceSwitchViewModel.setHistoryState(
                true, hasTextFor(faceId)
            )
            lipstickStateViewModel.editButtonState.value =
                LipstickStateViewModel.EditButtonState(true, false, hasTextFor(faceId))
        } else {
            getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)

            faceSwitchViewModel.setHistoryState(
                true, true
            )
            lipstickStateViewModel.editButtonState.value =
                LipstickStateViewModel.EditButtonState(true, true, true)

            // lastTag is set before setIntensity, so the intensity applies to this item's feature.
            makeupViewModel.lastTag = item.itemFeature
            val itemData =
                record.getFloatValue(faceId, item.itemFeature, item.strength.toFloat())
            makeupViewModel.setIntensity(
                itemData, mapStrengthChange, mapStrengthChange
            )
            Logger2.d("MakeupLipstickFragment", "setupSeekbar process:$itemData")

            // The seek bar is rebuilt on each apply with a 0 to 100 range and the restored
            // intensity as its progress.
            EditBottomState.belleRiaTransaction.getSeekBar().configBuilder.apply {
                secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                thumbColor = Color.WHITE
                trackColor = Color.WHITE
                textColor = Color.BLACK
                textSize = DisplayUtils.dpToPx(12)
                showText = false
                sectionCount = 0
                autoAdjustSection = true
                trackSize = 5
                thumbRadius(10)
                min = 0.0f
                max = 100.0f
                progress = itemData
                build()
            }
        }

        // Position 0 always checks unlock type 0 and skips the material lookup below.
        if (position == 0) {
            applyUnlock(
                0, "lipstick"
            )
            return
        }
        // The unlock type comes from the label stored for the face, looked up in
        // LipstickMaterials, and not from the clicked item itself.
        val itemFeature = record.getLabel(faceId)
        val resourceManager = LipstickMaterials.getInstance()
        val index = resourceManager.findIndexById(itemFeature)
        val materialItem = resourceManager.lipsticks[index]
        if (materialItem != null) {
            applyUnlock(
                materialItem.unlockType, "lipstick"
            )
        }
    }

    fun refreshItemSize() {
        val screenInfoProvider = EditorManager.getInstance(AppApplication.appContext)
        val screenInfo = screenInfoProvider.containerItem
        // The inset flag is true when the container transform differs from the bounds computed by
        // this fragment.
        val safeInset = !screenInfo.getTransform().contentEquals(computeBounds())
        faceSwitchViewModel.postFaceResult(
            getResources().getDimension(R.dimen.dp_143).toInt(),
            getResources().getDimension(R.dimen.dp_143).toInt(),
            safeInset,
            computeBounds()
        )
    }

    /**
     * EventBus delivers this on the main thread. The event is ignored while the fragment is not
     * ready, and it acts only once the user is pro.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseEvent) {
        if (!isReady()) return
        val pref = SubscriptionManager.getInstance(context)
        if (pref.isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
        }
    }

    fun syncFaceSwitch() {
        val makeUp2FaceManager = layerIdProvider
        val faceResult = makeUp2FaceManager.faceInfo
        // Without valid face info, nothing is switched and the list keeps its selection.
        if (faceResult == null || !faceResult.isValid()) {
            return
        }
        val faceId = makeUp2FaceManager.getCurrentFaceIndex()

        // Feature last applied to this face, used to restore the selection
        val featureMap = AdjustValueStore.getInstance().stringValues
        // When no feature is stored for this face, an empty string is used, and applyLipstickList
        // maps it to position 0.
        val targetFeature = if (featureMap.isNotEmpty() && featureMap.containsKey(faceId)) {
            featureMap[faceId]!!
        } else ""

        // Switch the lipstick view model to the current face
        Logger2.d("MakeupLipstickViewModel", "performFaceSwitch")
        val faceInfo = makeupViewModel.lipstickSession
        faceInfo.faceId = faceResult.faceIndex
        faceInfo.croppingRect.set(faceResult.faceRect)
        makeupViewModel.intensity = -1.0f

        (binding!! as FragmentBottomLipstickBinding).rvLipstickList.post {
            applyLipstickList(targetFeature)
        }

        // The face index is published right away, before the posted list restore runs.
        lipstickStateViewModel.faceIndexLiveData.value = faceId
    }

    private fun applyLipstickList(targetFeature: String) {
        val lipstickBinding = binding as? FragmentBottomLipstickBinding ?: return

        // For example, an empty feature selects position 0. A feature that matches no item's text
        // gives -1, and the focus then stays where it was.
        val position = if (targetFeature.isEmpty()) {
            0
        } else {
            lipstickAdapter.items.indexOfFirst { it.text == targetFeature }
        }
        if (position == -1) {
            return
        }
        lipstickAdapter.updateFocusItem(position)
        // The scroll goes through the centering layout manager with a fresh RecyclerView.State.
        layoutManager?.smoothScrollToPosition(
            lipstickBinding.rvLipstickList, RecyclerView.State(), position
        )
    }

    /** Compare preview began: the list takes no input until [onPendingEnd]. */
    fun onPendingStart() {
        (binding as? FragmentBottomLipstickBinding)?.rvLipstickList?.isEnabled = false
    }

    /** The selected lipstick was applied again after the preview: the list scrolls to it. */
    fun onItemRestored() {
        // A negative selected position means nothing is selected, and the list does not scroll.
        val position = lipstickAdapter.selectedPosition
        if (position >= 0) (binding as? FragmentBottomLipstickBinding)?.rvLipstickList?.smoothScrollToPosition(position)
    }

    /** Compare preview ended: the list takes input again. */
    fun onPendingEnd() {
        (binding as? FragmentBottomLipstickBinding)?.rvLipstickList?.isEnabled = true
    }
}
