package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.collage.ColorMenuItem
import app.edit.viewmodel.RelightViewModel
import app.edit2.EditMenuData
import app.editor.adapter.RelightAdapter
import app.events.EventBus
import app.events.model.ResetEvent
import app.navigation.FragmentNavigator
import app.viewmodel3.ImageEditingViewModel2
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.databinding.FragmentBottomRelightBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/**
 * Relight page [23]: the light modes (none, custom, flash, backlight, hair light) of
 * EditMenuData.relightItems. The cloud relight runs in RelightViewModel; its state flows are
 * collected by RelightStateCollector / RelightLongCollector.
 */
class RelightFragment : BaseEditFragment4<FragmentBottomRelightBinding>() {

    fun interface CloseListener {
        fun onClose()
    }

    private val relightViewModelHolder by viewModels<RelightViewModel>()
    @get:JvmName("relightViewModelProp")
    val relightViewModel: RelightViewModel get() = relightViewModelHolder
    fun getRelightViewModel(): RelightViewModel = relightViewModelHolder

    private val editViewModelHolder by activityViewModels<ImageEditingViewModel2>()
    fun getEditViewModel(): ImageEditingViewModel2 = editViewModelHolder

    val relightAdapter = RelightAdapter()
    var fragmentListener: CloseListener? = null
    /** Once the page is ready, the menu steps aside (rightCallback). */
    var readyListener: BottomEditFragment.OnReadyListener? = BottomEditFragment.OnReadyListener { rightCallback?.invoke() }
    val uiHandler: android.os.Handler? get() = if (isAdded) handler else null

    /** The retry/failure dialog of the cloud task. */
    @JvmField var dialog: MaterialDialog? = null

    /** Set once the first unlock check ran; unlock results before that are dropped. */
    var unlockChecked = false

    /** Touches reach the preview; turned on again once the page has resumed. */
    var touchEnabled = false

    /** Tasks started and not yet answered. */
    var pendingTasks = 0
    private var loadingCount = 0
    private var resumed = false
    private var menuEnabled = true
    private var applyEnabled = false

    val isActive: Boolean get() = isAdded && resumed

    override fun createBinding(inflater: LayoutInflater): FragmentBottomRelightBinding =
        FragmentBottomRelightBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        binding.menuList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.menuList.adapter = relightAdapter
        relightAdapter.submitList(EditMenuData.relightItems)
        relightAdapter.setOnItemClickListener { _, _, position -> selectItem(position) }
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener {
            if (canEditNow()) {
                relightViewModel.resetRelightState()
                finishEdit()
            }
        }
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener { if (canEditNow()) onConfirm() }
        binding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener(ReportClickListener(this))
        wasShown = true
        consumePendingRoute(23)
    }

    private fun selectItem(position: Int) {
        if (!canEditNow() || !menuEnabled) return
        val item: ColorMenuItem = relightAdapter.items.getOrNull(position) ?: return
        val old = relightAdapter.selectedPosition
        relightAdapter.selectedPosition = position
        relightAdapter.notifyItemChanged(old)
        relightAdapter.notifyItemChanged(position)
        relightViewModel.setLightMode(item.relightType)
        if (item.isNone()) {
            relightViewModel.resetRelightState()
        } else {
            retryPendingEdit()
        }
        setApplyEnabled(!item.isNone())
    }

    /** The relight mode list: refreshMenu rebinds its rows (lock and selection state). */
    inner class BottomMenu {
        fun refreshMenu() = relightAdapter.notifyDataSetChanged()
    }

    val bottomMenuViewModel = BottomMenu()

    fun canEditNow(): Boolean = isAdded && resumed && loadingCount == 0

    fun markResumed() {
        resumed = true
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /** A cloud task started: input is locked until its result or failure comes back. */
    fun onAiTaskStarted() {
        pendingTasks++
        touchEnabled = false
        GLTouchManager.getInstance().setTouchEnabled(false)
    }

    /** Redraws the selected mode's item (its lock and progress state follow the pending tasks). */
    fun updateSelectedItemMenu(pending: Int) {
        pendingTasks = pending.coerceAtLeast(0)
        relightAdapter.notifyItemChanged(relightAdapter.selectedPosition)
    }

    /** Starts the selected mode's relight again (after a network retry or an unlock). */
    fun retryPendingEdit() {
        relightViewModel.processAITask(!unlockChecked)
    }

    /** Prepares the face [faceIndex] for relighting and scrolls the menu to the selected mode. */
    fun ensurePretreatment(faceIndex: Int) {
        if (!isAdded) return
        relightViewModel.faceInfoManager.faceId = faceIndex
        binding.menuList.scrollToPosition(relightAdapter.selectedPosition.coerceAtLeast(0))
    }

    /** After a failed task: the loading state ends and the page takes input again. */
    fun refreshUnlockState(cancelable: Boolean) {
        loadingCount = 0
        setLoading(false)
        touchEnabled = cancelable
        GLTouchManager.getInstance().setTouchEnabled(cancelable)
    }

    fun refreshPanel() {
        dialog = null
        relightAdapter.notifyDataSetChanged()
    }

    fun resetGlTouch() {
        relightViewModel.resetTouchState()
    }

    /** The custom light's adjust sheet opens on the preview once the mode is unlocked. */
    fun showAdjustSheet() {
        touchEnabled = true
        GLTouchManager.getInstance().setTouchEnabled(true)
        GLTouchManager.getInstance().setDrawableEnabled(true)
    }

    /** Counts overlapping loading requests; the indicator shows while any is open. */
    fun updateLoadingCount(loading: Boolean) {
        loadingCount = if (loading) loadingCount + 1 else (loadingCount - 1).coerceAtLeast(0)
        setLoading(loadingCount > 0)
    }

    fun hideLoading() {
        loadingCount = 0
        setLoading(false)
    }

    /** The page is usable ([ready]) or locked while a task runs. */
    fun updateRelightUi(ready: Boolean) {
        touchEnabled = ready
        setMenuEnabled(ready)
        setApplyEnabled(ready && relightAdapter.selectedPosition > 0)
    }

    fun setApplyEnabled(enabled: Boolean) {
        applyEnabled = enabled
        if (isAdded) binding.layoutBottomToolbar.ivBtnApply.isEnabled = enabled
    }

    fun setMenuEnabled(enabled: Boolean) {
        menuEnabled = enabled
        if (isAdded) binding.menuList.isEnabled = enabled
    }

    /** Keeps the relit photo and leaves the page. */
    fun onConfirm() {
        relightViewModel.clearAllTasks()
        finishEdit()
    }

    fun finishEdit() {
        resumed = false
        dialog?.dismiss()
        dialog = null
        EventBus.getInstance().post(ResetEvent(23))
        hidePanel()
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, RelightFragment::class.java)
    }
}
