/*
 * Hosts the sticker blend panel: a horizontal list of blend modes, a fragment-scoped settings view
 * model, and an activity-wide editing view model that receives menu updates. On a fresh start the
 * bitmap loads on a background executor. A successful result ends loading, turns GL touch and
 * drawing back on, and marks the page ready. Back or cancel applies the blend only once it is
 * ready and no save is running, and busy blocks input while the apply runs. Focus changes pass the
 * two blend option textures to the compare helper.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.actions.ActionHandler
import app.compare.CompareMode
import app.editor.GraphicsItemCompareHelper
import app.editor.adapter.StickerBlendAdapter
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import executor.TaskExecutor
import app.gl2.GlTextureInfo
import app.spacing.EdgeSpacingDecoration
import app.sticker.item.MaskStickerItem
import app.edit.viewmodel.StickerViewModel
import app.edit.viewmodel.SettingsViewModel
import app.ui.view.dpToPx
import app.image.DisplayUtils
import app.viewmodel3.ImageEditingViewModel2
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import sollelia.GLSolleLiaItem

class StickerBlendFragment : BaseEditFragment4<FragmentStickerBlendBinding>() {
    /**
     * The same adapter instance is handed to the item click listener, so clicks act on the list
     * shown here.
     */
    val blendAdapter = StickerBlendAdapter()
    private val stickerViewModel: StickerViewModel by viewModels()
    /**
     * Scoped to this fragment, so blend state is dropped when the page goes; editViewModel is
     * shared with the activity.
     */
    val blendViewModel: SettingsViewModel by viewModels()
    private val editViewModel: ImageEditingViewModel2 by activityViewModels()

    /** Set by runnableAnimationResult; Apply and back wait for it. */
    var isReady = false

    /** Set by the apply click (DebouncedClickListener3) while the blend is applied. */
    @set:JvmName("setBusyValue") var busy = false

    /** Told once the blend is applied and the panel is gone (set by the page that opens the blend). */
    fun interface BlendCallback {
        fun onComplete()
    }

    var blendCallback: BlendCallback? = null

    fun setBusy(value: Boolean) {
        busy = value
    }

    /**
     * While busy is true the base fragment reports input as blocked.
     */
    override fun isInputBlocked(): Boolean = busy

    // Ends the loading state and re-enables touch once the blend result is ready
    // (StickerBlendCallback posts it 500 ms after the result arrives)
    val runnableAnimationResult = Runnable {
        // Runs in lifecycleScope, so the UI updates happen on the main thread and are skipped once
        // the fragment's lifecycle ends.
        lifecycleScope.launch {
            setLoading(false)
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            isReady = true
            val touchController = getTouchController()
            // The mask is shown only when the current touch controller is a GLSolleLiaItem; other
            // controllers are left as they are.
            if (touchController is GLSolleLiaItem) {
                touchController.maskVisible = true
            }
            // Publishes the loading end after the local loading view is already hidden.
            postLoadingState(false)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // On entry the shared editor switches to compare-only menus and hides the layer.
        editViewModel.requestMenuEvent(CompareMode.JustCompare)
        editViewModel.hideLayer()
        blendAdapter.animationEnable = false
        blendAdapter.isAnimationFirstOnly = false
        // Item clicks closer than 500 ms apart are dropped before ItemActionListener (code 1) sees
        // them.
        blendAdapter.setOnItemClickListener(DebouncedClickListener(500L, ItemActionListener(1, this, blendAdapter)))
        with(binding) {
            val linearLayoutManager = CenterLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false)
            blendModeList.setLayoutManager(linearLayoutManager)
            // With no item animator, changed rows redraw at once instead of animating.
            blendModeList.itemAnimator = null
            blendModeList.setAdapter(blendAdapter)
            blendModeList.addItemDecoration(EdgeSpacingDecoration(0, dpToPx(7f)))
            layoutBottomToolbar.bottomGuideContainer.setEnabled(false)

            // The guide title is auto-sized to fit half the screen width.
            BaseEditFragment4.setAutoSizeText(layoutBottomToolbar.tvGuideName,
                DisplayUtils.getScreenWidth(context) / 2f,
                getString(R.string.bottom_navigation_edit_sticker)
            )
            layoutBottomToolbar.ivGuideIcon.visibility = View.GONE
            // Cancel leaves the page the way back does.
            layoutBottomToolbar.ivBtnCancel.setOnClickListener { allowBack() }
            layoutBottomToolbar.ivBtnApply.setOnClickListener(DebouncedClickListener3(this@StickerBlendFragment))
            // Loads the sticker list and passes it to StickerGroupConsumer3 for this fragment.
            stickerViewModel.fetchStickerList(StickerGroupConsumer3(this@StickerBlendFragment))
            // The captured blend preview opens the panel; finishing (apply) closes it.
            blendViewModel.result.observe(getViewLifecycleOwner()) { StickerBlendCallback(this@StickerBlendFragment, 1)(it) }
            // A changed blend mode is recorded in history first, then applied.
            blendViewModel.applyEvent.observe(getViewLifecycleOwner()) { if (it == true) blendViewModel.apply() }
            blendViewModel.finished.observe(getViewLifecycleOwner()) { UiCallback(this@StickerBlendFragment, 3)(it) }
            // Forwards the green and red adjust flags to the host activity, which must implement
            // OnColorCallback or the cast throws.
            blendViewModel.stateLiveData.observe(getViewLifecycleOwner(), { newEditState: AppState2 ->
                val isGreen: Boolean = newEditState.adjustViewIsGreen
                val isRed: Boolean = newEditState.adjustViewIsRed
                (requireActivity() as OnColorCallback).UpdateColor(isGreen, isRed)
            })

            // Each of the six listed blend edits re-runs applySticker, and any other event is
            // ignored.
            blendViewModel.eventLiveData.observe(getViewLifecycleOwner()) { newEvent: EditEvent ->
                when (newEvent) {
                    is EditEvent.onBlendValueChange -> {
                        applySticker()
                    }
                    is EditEvent.onBlendColorChange -> {
                        (Unit).apply {(getAppContext() as AppApplication).peopleShape = newEvent.type }
                        applySticker()
                    }
                    is EditEvent.onBlendColorAlphaChange -> {
                        applySticker()
                    }
                    is EditEvent.onResetBlendColor -> {
                        applySticker()
                    }
                    is EditEvent.onResetBlendValue -> {
                        applySticker()
                    }
                    is EditEvent.onResetOpacity -> {
                        applySticker()
                    }
                    else -> {}
                }
            }
            // A success runs the ready step at once; a failure shows the illegal-data toast and
            // ignores the error code and detail.
            blendViewModel.resultLiveData.observe(getViewLifecycleOwner()) { newResult: OperationResult2 ->
                newResult.giveMe(
                    onSuccess = { runnableAnimationResult.run() },
                    onFailure = { _: Int, _ ->
                        Toast.makeText(getAppContext(), getAppContext().getString(R.string.illegal_data), Toast.LENGTH_SHORT).show()
                    }
                )
            }
            // Touch and drawing are turned on here as well as in the ready step.
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            if (savedInstanceState == null) { // 如果是旋转，或者app被系统回收等发生时，就不需要重新再处理了
                val viewModel = blendViewModel
                // The bitmap loads off the main thread through the shared task executor.
                TaskExecutor.getInstance().execute { viewModel.loadBitmap() }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentStickerBlendBinding {
        // Inflated with no parent and not attached, so the base fragment decides where the root
        // view goes.
        return FragmentStickerBlendBinding.inflate(inflater, null, false)
    }

    fun applySticker() {
        // Acts only when the selected item is a MaskStickerItem with unlock info, and then only
        // updates the shared menu item.
        val item = EditorManager.getInstance(getAppContext()).getSelectedItem()
        if (item is MaskStickerItem) {
            val unlockInfo = LayerItemUtil.buildStickerUnlockInfo(item)
            if (unlockInfo != null) {
                editViewModel.setMenuItem(unlockInfo)
            }
        }
    }


    override fun getOverlayMenu(): ActionHandler? =null

    override fun onDestroyView() {
        super.onDestroyView()
        com.google.android.play.core.integrity.CanvasTouchFlags.focusEnabled = true
    }

    override fun allowBack(): Boolean {
        // Ignore back presses that follow each other within 300 ms
        val currentTimeMillis = System.currentTimeMillis()
        // Math.abs also accepts a press when the clock went back. Presses at 1000 and 1200 ms: the
        // second is ignored (200 < 300); at 1350 ms it is taken.
        if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            // saving is set before apply so repeated backs cannot start a second apply, and
            // nothing is applied before the result is ready.
            if (!blendViewModel.saving && isReady) {
                blendViewModel.saving = true
                blendViewModel.apply()
            }
        }
        // Back is always consumed, even when the press was ignored or nothing was applied.
        return true
    }

    override fun onFocusChanged(isFocus: Boolean) {
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        // options must hold GlTextureInfo values at indexes 0 and 1, or the lookup or cast throws.
        val leftDrawable = blendViewModel.options[0] as GlTextureInfo
        val rightDrawable = blendViewModel.options[1] as GlTextureInfo
        val layout = GraphicsItemCompareHelper.getInstance()
        // The second option is passed before the first.
        layout.setGridAlignment(containerItem, isFocus, rightDrawable, leftDrawable)
    }
}
