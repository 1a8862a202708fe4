/*
 * Drives a cutout menu. On each view creation it registers a fresh ModelDownloadController's
 * callback with the PortraitMattingProcessor singleton, sets up a horizontal list with debounced
 * item clicks and observes three view-model streams. requestItem decides whether an item can be
 * used at once or first needs a model download, and it answers through a ResultCallback. The two
 * animation callbacks share pendingItem: sheetCallback drops it when its animation starts, and
 * restoreCallback sets it as editState's current item when the slide ends. onVisibilityChanged
 * passes the undo controller's textures to the compare helper each time the visible flag changes.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActionHandler
import app.ai.ModelDownloadController
import app.animation2.AnimationCallbacks
import logging.Logger2
import app.curve.BottomItemData.FilterChoice
import com.afollestad.materialdialogs.MaterialDialog
import app.matting.PortraitMattingProcessor
import app.edit.viewmodel.MainEditViewModel
import app.edit.viewmodel.ReshapeViewModel2
import app.history.ModeUndoController
import app.editor.adapter.EditBottomResAdapter
import app.events.EventBus
import app.events.model.ResetEvent
import app.image.ColorUtils
import app.imagefilter.LogUtil
import app.editor.GraphicsItemCompareHelper
import app.dialog4.CloudDownloadDialogFragment
import app.util2.ResourceUtils
import callback.ResultCallback
import com.alnolix.midaza.databinding.FragmentBottomCutoutMenuBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import midaza.bodyeditor.faceapp.R

/**
 * Download controller, sheet and pending flags are fields, so they live as long as the fragment
 * instance, across view recreation.
 */
class CutoutMenuFragment : BaseEditFragment<FragmentBottomCutoutMenuBinding>() {
    /**
     * ownerProducer scopes this MainEditViewModel to requireParentFragment(), so the parent
     * fragment and this one share the same editState and title.
     */
    val menuViewModel by viewModels<MainEditViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Scoped to this fragment itself, unlike menuViewModel.
     */
    val cutoutViewModel by viewModels<ReshapeViewModel2>()
    val cutoutAdapter by lazy { EditBottomResAdapter() }
    /**
     * Fetched once when the fragment is constructed and handed out by getOtherProvider().
     */
    val cutoutSession = ModeUndoController.HOLDER.getInstance6()
    /**
     * Replaced on each initView, after the previous controller's callback has been taken off the
     * processor's listeners.
     */
    var downloader: ModelDownloadController? = null
    var bottomSheet: CloudDownloadDialogFragment? = null
    var pendingItem: FilterChoice? = null
    /**
     * Set to true when requestItem starts a model download for a DetachFragment item; dismissSheet
     * resets it.
     */
    var pendingDownload = false
    var dialog: MaterialDialog? = null
    override fun createBinding(inflater: LayoutInflater) =
        FragmentBottomCutoutMenuBinding.inflate(inflater, null, false)

    /**
     * postEditState(false) runs right after the slide starts, not when it ends; only
     * restoreCallback waits for the end.
     */
    fun showMenu() {
        menuViewModel.launchSave(true)
        menuViewModel.animateFade(200L, false)
        // Slides the list to dp40Px. When the slide ends, restoreCallback puts pendingItem
        // back as the current item.
        BaseEditFragment.animateSlideOut(binding.rvCutoutList, dp40Px, restoreCallback)
        postEditState(false)
    }

    fun dismissSheet() {
        // The flag is reset even when bottomSheet is null and nothing is dismissed.
        pendingDownload = false
        bottomSheet?.dismiss()
    }

    val sheetCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            // Dropping pendingItem here leaves restoreCallback nothing to re-apply if it finishes
            // later.
            pendingItem = null
        }

        // Clears the current item and ends the loading, then lets the parent mark this menu as
        // shown, step the editor's menu aside and consume pending route 11.
        override fun onAnimationFinished() {
            menuViewModel.editState.currentItem.value = null
            menuViewModel.launchSave(false)
            showLoading(false)
            (parentFragment as? CutoutFragment)?.apply {
                wasShown = true
                rightCallback?.invoke()
                consumePendingRoute(11)
            }
        }
    }

    // Re-applies the pending item once the list has slid out
    val restoreCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
        }

        override fun onAnimationFinished() {
            // A null pendingItem leaves currentItem as it is.
            pendingItem?.let { menuViewModel.editState.currentItem.value = it }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        menuViewModel.postTitleContent(getString(R.string.cutout))
        // Takes the old controller's callback off the processor before a new controller is made;
        // on the first call downloader is null and nothing is removed.
        downloader?.downloadCallback?.let { PortraitMattingProcessor.getInstance().progressListeners.remove(it) }
        downloader = ModelDownloadController(getHostActivity())
        PortraitMattingProcessor.getInstance()
            .also {
                // 进度条更新监听
                this.downloader?.downloadCallback?.let { callback ->
                    it.progressListeners.add(callback)
                }
            }
        this.downloader?.listener = ResetOnCancel()

        binding.run {

            // Start state for the list: offset by dp40Px and alpha 0, so it stays invisible until
            // an animation changes it.
            rvCutoutList.translationY = dp40Px
            rvCutoutList.alpha = .0f

            //抠图
            rvCutoutList.run {
                for (index in 0 until itemDecorationCount) removeItemDecorationAt(index)
                layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = cutoutAdapter

                // Clicks pass through DebouncedClickListener with a 300 ms window before they
                // reach ItemSelectListener3, which gets this fragment and the adapter.
                cutoutAdapter.setOnItemClickListener(
                    DebouncedClickListener(
                        300L,
                        ItemSelectListener3(
                            this@CutoutMenuFragment,
                            cutoutAdapter
                        )
                    ))
            }

            MaterialDialog(getHostActivity()).apply {
                val okBtn = ResourceUtils.dialogTitle(
                    R.dimen.dp_24,
                    this,
                    R.string.ok
                )
                positiveButton(okBtn)
                cancelable(false)
            }
        }

        // Observers are registered on every view creation. The loading state and the first item
        // load run only on a fresh start; on a restored state they are skipped.
        run {
            // Bound to viewLifecycleOwner, so these observers are removed when the view is
            // destroyed, and the next initView adds a new set.
            menuViewModel.editState.rewardState.observe(viewLifecycleOwner, Observer { RewardStateObserver(this, 0)(it) })
            cutoutViewModel.resultLiveData.observe(viewLifecycleOwner, Observer(CutoutMenuHandler(this, 0)))
            cutoutViewModel.downloadState.observe(viewLifecycleOwner) { DownloadStateHandler(this, 1).invoke(it) }
        }
        if (savedInstanceState == null) {
            showLoading(true)
            // GL drawing and touch are switched off before the items start loading.
            GLTouchManager.getInstance().setDrawableEnabled(false)
            GLTouchManager.getInstance().setTouchEnabled(false)
            cutoutViewModel.loadCutoutItems()
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.f))
        }
    }


    /**
     * Answers through result, not a return value: true at once when the needed model is usable,
     * false at once when offline. Otherwise a download starts; for a DetachFragment item result is
     * not called here, and for others it comes through the downloader's resultCallback.
     */
    fun requestItem(item: FilterChoice, result: ResultCallback<Boolean>) {
        val downloadSingleton = PortraitMattingProcessor.getInstance()
        // DetachFragment items check the view model's modelState; every other item checks whether
        // the matting processor is loaded.
        val hasCapacity =
            if (item.fragmentClass == DetachFragment::class.java) cutoutViewModel.modelState.isUseable() else PortraitMattingProcessor.getInstance().isLoaded()
        if (hasCapacity) {
            result.accept(true)
            return
        }
        // Reached only without capacity. Offline gives a toast and false, with no download
        // attempt.
        if (!ColorUtils.isNetworkConnected(getHostContext())) {
            ToastHelper.show(getString(R.string.network_error_resource))
            result.accept(false)
            return
        }

        val portrait = item.fragmentClass == DetachFragment::class.java
        if (portrait) {
            pendingDownload = true
            cutoutViewModel.startModelDownload()
        } else {
            // With a null downloader the chain yields null: no progress is shown and result is not
            // called.
            downloader.also { it?.contentType = "DownloadModel_Portrait" }
                ?.also { it.resultCallback = androidx.core.util.Consumer { ok -> result.accept(ok) } }?.showProgress()
            // !(x >= 0f) is true for negative values and NaN, so -1f starts a download while 0f or
            // 0.5f does not.
            if (!(downloadSingleton.lastProgress >= 0f)) {
                downloadSingleton.startDownload(null)
            }
        }
    }

    override fun getOtherProvider(): ActionHandler? {
        return cutoutSession
    }

    override fun onDestroy() {
        super.onDestroy()
        val controller = PortraitMattingProcessor.getInstance()
        downloader?.downloadCallback?.let { controller.progressListeners.remove(it) } ?: return
    }

    /** 比较按钮*/
    override fun onVisibilityChanged(visible: Boolean) {
        val dataSource = cutoutViewModel.dataSource
        // Nothing happens until the undo controller reports isDone().
        if (!ModeUndoController.HOLDER.getInstance6().isDone()) return
        // Repeated calls with the same value are logged and skipped. For example, the sequence
        // true, true, false applies textures twice.
        if (dataSource.touchedOriginal == visible) {
            Logger2.log("CutoutController", "onTouchOriginal: $visible skip------ ")
            return
        }
        Logger2.log("onTouchOriginal: ", "CutoutController", visible)
        dataSource.touchedOriginal = visible
        // Texture 1 and texture 0 go to the compare helper together with the container item and
        // the new visible flag.
        val texture = ModeUndoController.HOLDER.getInstance6().getTextureInfo(1)
        val baseTexture = ModeUndoController.HOLDER.getInstance6().getTextureInfo(0)
        val renderer = dataSource.getContainerItem4()
        GraphicsItemCompareHelper.getInstance().setGridAlignment(renderer, visible, texture, baseTexture)
    }
}
