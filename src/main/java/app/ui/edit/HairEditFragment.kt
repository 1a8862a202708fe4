/*
 * Drives the hair editing tool: a horizontal list of hair options whose taps pass through
 * handleItemClick, which filters repeated taps, missing faces, model downloads, the upload notice
 * and network state before applyItem or loadMask runs. applyItem either applies the type through
 * HairViewModel or, for a locked item, hands an unlock request to the shared view model, while
 * loadMask crops the selected face and runs hair part segmentation synchronously.
 * ProgressViewModel LiveData carry slider values into HairViewModel. Undo and redo steps arrive in
 * onStateChanged and set the list selection and sliders to match the restored layer, while
 * markPaused resets that shared state and markResumed registers the fragment again.
 */
package app.ui.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import app.callback.RenderCallback
import app.coordinator.CoordinatorHairColorEditFragment
import app.curve.HairEditOptions.HairEditItem
import app.curve.HairEditOptions
import app.data2.BeautyLayer
import app.dialog4.CloudDownloadDialogFragment
import app.dialog4.BaseDialog
import app.edit.viewmodel.HairPartResultConsumer
import app.edit.viewmodel.HairViewModel
import app.editor.adapter.HairColorAdapter2
import app.editor2.EditorManager
import app.events.model.ParamChangedEvent
import app.history.UndoRedoController
import app.image.ColorUtils
import app.image.ImageUtils
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.pro.ProFragmentHelper
import app.util2.DialogHelper
import app.util2.PrefsHelper
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.viewmodel3.ProgressViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentHairEditListBinding
import com.alnolix.midaza.server.model.HairModelFactory
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class HairEditFragment : BaseEditFragment2<FragmentHairEditListBinding>(), RenderCallback {
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this hair
     * state; the three models below are scoped to the activity instead.
     */
    val hairViewModel: HairViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val vipViewModel: CoordinatorViewModel2 by activityViewModels()
    private val unlockViewModel: PageNavigationViewModel by activityViewModels()
    val controlsViewModel: ProgressViewModel by activityViewModels()
    /**
     * A shared instance; this fragment sets itself as its uiCallback in onResumeRefresh and
     * markResumed, which is how onStateChanged receives undo and redo.
     */
    val undoRedoController = UndoRedoController.HOLDER.getInstance()

    val adapter = HairColorAdapter2()
    /**
     * Built lazily in handleItemClick and reused; its message and button colour are set again on
     * each show.
     */
    var noFaceDialog: MaterialDialog? = null
    var uploadNoticeDialog: MaterialDialog? = null
    var dialog: MaterialDialog? = null

    override fun createBinding(inflater: LayoutInflater): FragmentHairEditListBinding {
        return FragmentHairEditListBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Clears the three control flags so a new view does not start with success, error or
        // completed state left from earlier use.
        controlsViewModel.setSuccess(false)
        controlsViewModel.setError(false)
        controlsViewModel.setCompleted(false)
        adapter.isAnimationFirstOnly = false
        adapter.animationEnable = false
        // The list always opens on HairEditOptions.hairVolumes with the first entry selected;
        // position 0 is also where pause, undo to a non-hair step and unrelated steps send the
        // selection back.
        adapter.submitList(HairEditOptions.hairVolumes)
        adapter.updateSelectedPosition(0)
        // Clicks are debounced at 500 ms here, and handleItemClick adds its own 300 ms guard on
        // top.
        adapter.setOnItemClickListener(DebouncedClickListener<HairEditItem>(500L) { _, _, position ->
            handleItemClick(position)
        })

        val binding = binding
        binding.blurTypeList.run {
            layoutManager = CenterLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null
            adapter = this@HairEditFragment.adapter
        }

        // Slider progress is on a 0 to 100 scale and HairViewModel takes a fraction, so 60 becomes
        // 0.6; onStateChanged writes intensity times 100 back into this LiveData, so restored
        // values pass through here too.
        controlsViewModel.uiState.progressLiveData.observe(viewLifecycleOwner) { progress ->
            hairViewModel.updateIntensity(progress / 100f)
        }

        hairViewModel.stateFlowHolder.resetEvent.observe(viewLifecycleOwner, ResetOnChangeObserver(this))

        // When the shared dialog state reports a reward, the selected item is run through
        // applyItem again; an out-of-range selection gives null from getOrNull and nothing
        // happens.
        getSharedViewModel().dialogState.observe(viewLifecycleOwner) {
            if (it?.reward == true) {
                adapter.items.getOrNull(adapter.selectedPosition)?.let { editItem ->
                    applyItem(editItem, adapter.selectedPosition)
                }
            }
        }

        hairViewModel.stateFlowHolder.isHairLoading.observe(viewLifecycleOwner) {
            updateLoadingProgress(it, 230f)
        }

        // Runs in the view lifecycle scope, so collection stops when the view is destroyed; each
        // emission redraws the whole list.
        viewLifecycleOwner.lifecycleScope.launch {
            hairViewModel.volumeState.collect {
                adapter.notifyDataSetChanged()
            }
        }

        controlsViewModel.uiState.intensityLiveData.observe(viewLifecycleOwner) { opacity ->
            hairViewModel.changeHairMaskOpacity(opacity)
        }

        // Hair part model download: progress into the download sheet, the mask once it is done.
        viewLifecycleOwner.lifecycleScope.launch { HairVolumeLoadStateCollector(this@HairEditFragment)() }
    }

    /**
     * Returns true when the tap was handled in any way, including by a dialog or toast, and false
     * only when it was dropped by the timing guard, while loading, or for a position outside the
     * list.
     */
    fun handleItemClick(position: Int): Boolean {
        val time = System.currentTimeMillis()
        // Ignore taps that follow each other within 300 ms
        if (abs(time - TimingState.startTime) >= 300L) {
            // startTime is shared and updated only by accepted taps: after one at 1000 ms, a tap
            // at 1200 ms differs by 200 and is dropped, while one at 1300 ms passes.
            TimingState.startTime = time
            if (!hairViewModel.isLoading) {
                Logger2.d("setupRecyclerView", hairViewModel.isLoading)
                val editItem = adapter.items.getOrNull(position)
                if (editItem != null) {
                    val editType = editItem.hairEditType
                    // The "none" item skips the face, model, notice and network checks and goes
                    // straight to applyItem.
                    if (editType != "none") {
                        // Needs at least one detected face and a selected one; otherwise the
                        // no-face dialog is shown and nothing is applied.
                        if (hairViewModel.faces.isEmpty() || hairViewModel.getSelectedFace() == null) {
                            if (noFaceDialog == null) {
                                noFaceDialog = MaterialDialog(hostActivity).apply {
                                    positiveButton(DialogHelper.applyCornerRadius(R.dimen.dp_24, this, R.string.ok))
                                    cancelable(false)
                                }
                            }
                            noFaceDialog?.run {
                                message(R.string.no_face)
                                getActionButton(WhichButton.POSITIVE).updateTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.dialog_btn_black
                                    )
                                )
                                show()
                            }
                            return true
                        }
                        if (TextUtils.equals("hairpart", editType)) {
                            val cracker = hairViewModel.hairCracker
                            // Created on first use and kept on the cracker, so later taps reuse
                            // the same model info.
                            if (cracker.modelInfo == null) {
                                cracker.modelInfo = HairModelFactory.create(AppApplication.appContext)
                            }
                            val modelHelper = cracker.modelInfo!!
                            if (!modelHelper.isDownloaded()) {
                                if (!ColorUtils.isNetworkConnected(appContext)) {
                                    ToastHelper.show(getString(R.string.no_network))
                                    return true
                                }
                                // A failed earlier load is started again before the download sheet
                                // opens; the tapped position is kept in lastSelected because the
                                // mask is not loaded on this path.
                                if (hairViewModel.loadFailed) {
                                    hairViewModel.startModelLoading()
                                }
                                adapter.lastSelected = position
                                showUploadSheet()
                                return true
                            }
                            loadMask(position)
                            return true
                        }
                        // While this preference reads true, which is also its default, other types
                        // first show the upload notice and only Continue applies the item; the
                        // network check below is not reached on that path.
                        if (PrefsHelper.readPrefBoolean(
                                AppApplication.appContext!!,
                                "AppData",
                                "getInstance(...)",
                                "key_remove_upload_notice",
                                true
                            )
                        ) {
                            uploadNoticeDialog = DialogFactory.showUploadNoticeDialog(
                                hostActivity,
                                onContinue = Runnable {
                                    applyItem(editItem, position)
                                },
                                onCancel = Runnable {
                                }
                            )
                            return true
                        }
                        if (!ColorUtils.isNetworkConnected(appContext)) {
                            ToastHelper.show(LocaleUtils.getStringById(R.string.no_network))
                            return true
                        }
                    }
                    applyItem(editItem, position)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Selects and scrolls to the item before checking its lock, so a locked item still shows as
     * selected while the unlock request goes out through the shared view model.
     */
    fun applyItem(editItem: HairEditItem, position: Int) {
        val editType = editItem.hairEditType
        // This effect only works on a single face
        if (hairViewModel.faces.size > 1 && TextUtils.equals("hairvoluminous", editType)) {
            ToastHelper.show(getString(R.string.this_effect_not_support_multiply_face))
            return
        }
        val binding = binding
        val blurTypeList = binding.blurTypeList
        blurTypeList.post(ScrollRunnable2(blurTypeList, position, 1))
        adapter.updateSelectedPosition(position)
        // The success flag is set only for hairline, the one type whose intensity onStateChanged
        // restores into the slider.
        controlsViewModel.setSuccess(TextUtils.equals("hairline", editType))
        controlsViewModel.setError(false)
        if (isItemUnlocked(editItem)) {
            getSharedViewModel().hideLayerAnimated()
            hairViewModel.applyHairType(editType)
            return
        }
        val accessLevel = editItem.getAccessLevel()
        val key = editItem.id
        // Access level 2 uses the default UnlockStyle; any other locked level gets the white
        // gradient style built from the unlock and free texts below.
        val unlockStyle = if (editItem.getAccessLevel() == 2) {
            UnlockStyle()
        } else {
            val gradientColors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
            val disabledGradientColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
            val unlockText = LocaleUtils.getStringById(R.string.unlock)
            val freeText = LocaleUtils.getStringById(R.string.free_lock)
            val cornerRadius = AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8)
            val textColor = Color.parseColor("#FFFFFF")
            UnlockStyle(unlockText, freeText, cornerRadius, textColor, gradientColors, disabledGradientColors)
        }
        getSharedViewModel().setMenuItem(RequestUnLockInfo(accessLevel, key, key, key, 9, unlockStyle))
    }

    /**
     * Items whose access level is neither 2 nor 5 are always unlocked; at those two levels the
     * result comes from the cache check below or from the Pro subscription.
     */
    fun isItemUnlocked(editItem: HairEditItem): Boolean {
        val key = editItem.hairEditType
        val accessLevel = editItem.getAccessLevel()
        if (accessLevel != 2 && accessLevel != 5) {
            return true
        }
        // Hair smoothing can be used without Pro once its model is cached
        if (TextUtils.equals("hairsmooth", key) && hairViewModel.isHairCached(key)) {
            return true
        }
        return SubscriptionManager.getInstance(appContext).isPro()
    }

    /**
     * Registers for undo and redo callbacks, shows the coordinator page and re-reads hair state,
     * the same steps markResumed performs.
     */
    override fun onResumeRefresh() {
        undoRedoController.uiCallback = this
        CoordinatorViewModel2.launchShowCoordinatePage(
            vipViewModel,
            CoordinatorHairColorEditFragment::class.java
        )
        hairViewModel.refreshHairState()
    }

    fun loadMask(position: Int) {
        // Tapping the item that is already selected does nothing, so the same mask is not
        // segmented twice.
        if (adapter.selectedPosition == position) {
            return
        }
        // Loading is switched on here and off by onMaskLoaded; when no face info exists it is
        // called right away with false.
        updateLoadingProgress(true, 230f)
        val binding = binding
        val blurTypeList = binding.blurTypeList
        blurTypeList.post(ScrollRunnable2(blurTypeList, position, 1))
        adapter.updateSelectedPosition(position)
        controlsViewModel.setSuccess(false)
        getSharedViewModel().hideLayerAnimated()
        val viewModel = hairViewModel
        val onMaskLoaded = Consumer<Boolean> {
            updateLoadingProgress(false, 230f)
        }
        val faceInfo = viewModel.getFaceInfo(viewModel.currentFaceIndex)
        if (faceInfo == null) {
            onMaskLoaded.accept(false)
            return
        }
        val faceRect = faceInfo.faceRect
        val maskLoader = viewModel.maskLoader
        // HairPartResultConsumer is given the view model and onMaskLoaded, and receives the colour
        // and mask pair produced below.
        val resultConsumer = HairPartResultConsumer(viewModel, onMaskLoaded)
        try {
            val context = AppApplication.appContext
            val editorManager = EditorManager.getInstance(context)
            val gridImageItem = editorManager.containerItem.getSelectedGridItem()
            if (gridImageItem != null) {
                maskLoader._gridImageItem = gridImageItem
                val bitmap = maskLoader.loadSourceBitmap()
                HairViewModel.getHairMaskState()?.imagePath = maskLoader.imagePath
                // Only the face area is sent for segmentation
                val croppedBitmap = ImageUtils.crop(bitmap, android.graphics.RectF(faceRect))
                // processHairPart runs on the calling thread, and its output is then read from
                // fendaTroModel.
                maskLoader.cracker.processHairPart(maskLoader.imagePath!!, croppedBitmap!!)
                val result = maskLoader.cracker.fendaTroModel
                resultConsumer.accept(Pair(result.hairColor, result.hairMask))
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Reached when no grid item is selected or anything above throws, so the consumer still
        // receives a result, with colour 0 and no mask.
        resultConsumer.accept(Pair(0, null))
    }

    override fun onFinished() {
    }

    /**
     * Delivered on the main thread; every event redraws the list, but only unlockMode 1 together
     * with an active Pro subscription closes the Pro page and finishes the unlock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: ParamChangedEvent) {
        adapter.notifyDataSetChanged()
        if (hairViewModel.unlockMode == 1
            && SubscriptionManager.getInstance(context).isPro()
        ) {
            ProFragmentHelper.hide(
                hostActivity,
                unlockViewModel
            )

            val selectedPosition = adapter.selectedPosition
            val editItem =
                if (selectedPosition >= 0 && selectedPosition <= adapter.itemCount)
                    adapter.items.getOrNull(adapter.selectedPosition)
                else null
            // Only hairsmooth is applied again here; other selected types are not reapplied by
            // this event.
            if (editItem != null && TextUtils.equals("hairsmooth", editItem.hairEditType)) {
                hairViewModel.applyHairType("hairsmooth")
            }
            getSharedViewModel().hideLayerAnimated()
        }
    }

    fun showUploadSheet() {
        // Showing a DialogFragment after the state is saved throws, so the sheet only opens while
        // the fragment is resumed.
        if (!isResumed) {
            return
        }
        dialog?.hide()
        // Created once and reused.
        if (bottomSheet == null) {
            bottomSheet = CloudDownloadDialogFragment().also {
                // Its buttons close it (as CutoutMenuFragment's); a finished download loads the mask (HairVolumeLoadStateCollector).
                it.dismissListener = DismissCallback(this)
            }
        }
        bottomSheet!!.show(childFragmentManager, "")
    }

    var bottomSheet: CloudDownloadDialogFragment? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed so the dialogs do not outlive the view.
        uploadNoticeDialog?.dismiss()
        noFaceDialog?.dismiss()
    }

    /**
     * Ignored while hidden; otherwise marks the edit as changed and makes the list and sliders
     * match the current undo step.
     */
    override fun onStateChanged(isUndo: Boolean, isRedo: Boolean) {
        if (!isVisible) {
            return
        }
        val context = AppApplication.appContext
        val containerItem = EditorManager.getInstance(context).containerItem
        containerItem.isChanged = true
        val edit = undoRedoController.getCurrentStep()
        if (edit is BeautyLayer) {
            // Reads as (neither hair volume nor hair layer) or a different face: such steps
            // restore the saved hair path and layer, copy any colour mask into the colour state
            // and reset the list to the first item.
            if (!edit.isHairVolume() && !edit.isHairLayer() || edit.order != hairViewModel.currentFaceIndex) {
                hairViewModel.restoreHairPath()
                adapter.updateSelectedPosition(0)
                controlsViewModel.setSuccess(false)
                controlsViewModel.setError(false)
                if (edit.hasColorMask()) {
                    hairViewModel.getHairColorState()?.let { state ->
                        state.maskPath = edit.maskPath
                        state.maskColor = edit.maskColor
                    }
                }
                getSharedViewModel().hideLayerAnimated()
                hairViewModel.restoreLayer(
                    edit.isHairLayer() || edit.isHairVolume(),
                    edit.isHairColorLayer() || edit.hasColorMask(),
                    edit.isReset()
                )
                return
            }
            // A hair part layer: its style is reselected and its opacity pushed into the intensity
            // slider, which reaches changeHairMaskOpacity through the observer in initView.
            if (edit.isHairLayer()) {
                val position = adapter.indexOfHairEditType(edit.styleKey)
                adapter.updateSelectedPosition(position)
                HairViewModel.getHairMaskState()?.let { state ->
                    state.scale = edit.opacity
                    controlsViewModel.uiState.intensityLiveData.value = state.scale
                }
                controlsViewModel.setError(true)
                controlsViewModel.setSuccess(false)
                getSharedViewModel().hideLayerAnimated()
                return
            }
            // A hair volume step: its style key becomes the current type, and only hairline
            // restores an intensity, so 0.6 puts the slider back to 60.
            val position = adapter.indexOfHairEditType(edit.styleKey)
            hairViewModel.hairEditType = edit.styleKey
            val success = edit.styleKey == "hairline"
            if (success) {
                controlsViewModel.uiState.progressLiveData.value = edit.intensity * 100f
            }
            controlsViewModel.setSuccess(success)
            val nextItem = adapter.items.getOrNull(position)
            // The lock layer is hidden only when the restored item is unlocked.
            if (nextItem != null && isItemUnlocked(nextItem)) {
                getSharedViewModel().hideLayerAnimated()
            }
            adapter.updateSelectedPosition(position)
            return
        }
        // Any step that is not a BeautyLayer, including no current step at all, resets the list to
        // the first item and restores the saved hair path.
        adapter.updateSelectedPosition(0)
        controlsViewModel.setSuccess(false)
        controlsViewModel.setError(false)
        hairViewModel.restoreHairPath()
        getSharedViewModel().hideLayerAnimated()
    }

    /**
     * Leaving the tool resets the shared state: intensity back to 0.6, the slider to 0 and opacity
     * to -1, which also reaches changeHairMaskOpacity through the observer while it is active.
     */
    override fun markPaused() {
        isActive = false
        controlsViewModel.setSuccess(false)
        controlsViewModel.setError(false)
        hairViewModel.intensity = 0.6f
        controlsViewModel.uiState.progressLiveData.value = 0f
        controlsViewModel.uiState.intensityLiveData.value = -1f
        hairViewModel.resetMask()
        adapter.updateSelectedPosition(0)
        getSharedViewModel().hideLayerAnimated()
    }

    override fun markResumed() {
        isActive = true
        CoordinatorViewModel2.launchShowCoordinatePage(
            vipViewModel,
            CoordinatorHairColorEditFragment::class.java
        )
        hairViewModel.refreshHairState()
        controlsViewModel.setCompleted(false)
        undoRedoController.uiCallback = this
    }
}
