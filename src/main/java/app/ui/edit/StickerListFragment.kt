/*
 * Sticker picker page of the image editor: it shows sticker pack types in a horizontal list,
 * switches GL touch to mask drawing and hooks layerListener onto the current GLSolleLiaItem so
 * sticker changes refresh the preview. Pack loading runs through StickerViewModel, whose live data
 * and event channel the fragment observes from initView. addStickerLayer turns a chosen sticker
 * into one or two stacked effect layers centred on the display and hands them to the layer item
 * manager. Closing goes through markStickersReady, reached from a back press, a StickerReadyEvent
 * or the listener's onFinished; it sets the ready flag, posts readyLiveData and detaches the
 * listener that initView attached.
 */
package app.ui.edit

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.actions.ActionHandler
import app.billing2.SubscriptionManager
import app.compare.CompareMode
import app.edit.viewmodel.StickerViewModel
import app.editor.adapter.StickerInfoAdapter
import app.editor.adapter.StickerTypeAdapter
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.editor4.BaseEditController
import app.editor4.EffectParamFactory
import app.events.EventBus
import app.events.model.NavigationEvent
import app.events.model.ParamChangedEvent
import app.events.model.ResetEvent
import app.events.model.StickerReadyEvent
import app.image.ImageUtils
import app.sticker.bitmap.EmojiBitmapHelper
import graphics.item.BaseItem
import app.sticker.item.MaskStickerItem
import app.sticker.listener.ItemChangeListener
import touchmode.DrawMode
import app.ui.view.ViewVisibilityUtils
import app.image.DisplayUtils
import com.alnolix.midaza.databinding.FragmentStickerListBinding
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import explore.config.StickerBean
import explore.config.StickerInfo
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import sollelia.GLSolleLiaItem
import app.viewmodel3.ImageEditingViewModel2
import java.io.File

class StickerListFragment : BaseEditFragment4<FragmentStickerListBinding>() {

    var stickerTypeAdapter: StickerTypeAdapter? = null
    var typeSelectionState: StickerInfoAdapter? = null
    /**
     * Cleared at the start of initView; isReadyToDismiss needs it true before a back press does
     * anything.
     */
    var isViewReady: Boolean = false

    /** Work waiting for a valid photo texture; run when the sticker groups load (DispatchCallbackLambda kind 4): the menu steps aside (rightCallback) and the loading view it showed goes. */
    var loadTask: app.task.DispatchTask? = app.task.DispatchTask { rightCallback?.invoke(); setLoading(false) }

    val stickerViewModel: StickerViewModel by viewModels()
    private val editorViewModel: ImageEditingViewModel2 by activityViewModels()
    /**
     * Posted 600 ms after initView and removed in onDestroyView, so it is not run after the view
     * is destroyed.
     */
    private val delayedLoadTask = ImageEditTask(this, 1)

    /**
     * Attached to the GLSolleLiaItem in initView and detached by unregisterLayerListener;
     * onFinished closes the page, and only a MaskStickerItem whose changed flag is set turns the
     * mask back on and refreshes the preview.
     */
    val layerListener = object : ItemChangeListener {
        override fun onFinished() {
            markStickersReady()
        }

        override fun onItemChanged(layer: BaseItem?) {
            if (layer is MaskStickerItem && layer.changed) {
                val operation = GLTouchManager.getInstance().touchCallback?.operation as? GLSolleLiaItem
                operation?.maskVisible = true
                BaseBottomFragment.refreshPreview(false)
            }
        }
    }

    /** The close button of the page's toolbar (as BottomEditFragment.setExitEnabled). */
    fun setExitEnabled(enabled: Boolean) {
        if (isAdded) binding.layoutBottomToolbar.ivBtnClose.isEnabled = enabled
    }

    fun hideDownloadingAnimation() {
        val v = binding
        with(v) {
            animationDownloading.cancelAnimation()
            ViewVisibilityUtils.hide(animationDownloading)
            ViewVisibilityUtils.show(stickerPackageList)
        }
    }

    /**
     * True at most once per opening: markStickersReady sets stickersReady, after which allowBack
     * stops marking again.
     */
    fun isReadyToDismiss(): Boolean =
        !stickerViewModel.stickersReady && isViewReady

    /**
     * The flag is set at once for isInputBlocked and isReadyToDismiss, while postValue delivers
     * readyLiveData later on the main thread to the observer set up in initView.
     */
    fun markStickersReady() {
        stickerViewModel.stickersReady = true
        stickerViewModel.readyLiveData.postValue(true)
        unregisterLayerListener()
    }

    /**
     * Undoes the add in initView and turns off interaction on the item; does nothing when the
     * current touch operation is not a GLSolleLiaItem.
     */
    fun unregisterLayerListener() {
        (GLTouchManager.getInstance().touchCallback?.operation as? GLSolleLiaItem)?.let { item ->
            item.listeners.target.remove(layerListener)
            item.interactive = false
        }
    }

    fun showDownloadingAnimation() {
        val b = binding
        ViewVisibilityUtils.show(b.animationDownloading)
        // INVISIBLE keeps the list's space in the layout while the animation runs.
        b.stickerPackageList.visibility = View.INVISIBLE
        b.animationDownloading.playAnimation()
    }

    /**
     * A detached fragment never blocks input, whatever the ready flag says.
     */
    override fun isInputBlocked(): Boolean {
        if (!isAdded) return false
        return stickerViewModel.stickersReady
    }

    override fun onFocusChanged(focused: Boolean) {
    }

    override fun getStartDimen(): Int = R.dimen.dp_193

    override fun getBottomDimen(): Int = R.dimen.dp_193

    override fun createBinding(inflater: LayoutInflater): FragmentStickerListBinding =
        FragmentStickerListBinding.inflate(inflater, null, false)

    override fun initView(hint: Bundle?) {
        isViewReady = false
        (hostActivity as? ImageEditActivity)?.scheduleRecommendationHide(true)
        val eventCode = com.google.android.play.core.integrity.EditStepTypes.x
        EventBus.getInstance().post(ResetEvent(eventCode))

        stickerTypeAdapter = StickerTypeAdapter(0).apply {
            selectedPosition = -1
            unlockChecker = StickerUnlockChecker()
            clickListener = DebouncedClickListener(500L) { view ->
                val position = this@StickerListFragment.binding
                    .stickerTypeList.getChildAdapterPosition(view)
                // getChildAdapterPosition gives -1 for a view with no adapter position, so such
                // taps and taps on the selected type are dropped; otherwise the whole list is
                // redrawn to move the highlight and the view model gets the new type.
                if (position >= 0 && this.selectedPosition != position) {
                    this.selectedPosition = position
                    notifyDataSetChanged()
                    stickerViewModel.setSelectedType(position, true)
                }
            }
        }

        val b = binding
        with(b) {
            stickerTypeList.apply {
                layoutManager = CenterLayoutManager(appContext, 0, false)
                adapter = stickerTypeAdapter
                itemAnimator = null
            }
            EffectParamFactory.getLayerItemManager3().setEditMode(false)
            editorViewModel.hideLayer()
            layoutBottomToolbar.ivBtnClose.setOnClickListener(ClickHandler7(this@StickerListFragment, 1))

            val title = getString(R.string.bottom_edit_menu_stickers)
            with(layoutBottomToolbar) {
                bottomGuideContainer.apply {
                    isClickable = false
                    isEnabled = false
                }
                ivGuideIcon.visibility = View.GONE
                // Newlines are stripped from the menu title so it shows as one line, auto-sized to
                // half the screen width.
                BaseEditFragment4.setAutoSizeText(
                    tvGuideName,
                    DisplayUtils.getScreenWidth(context) / 2.0f,
                    title.replace("\n", "")
                )
            }
        }

        (GLTouchManager.getInstance().touchCallback?.operation as? GLSolleLiaItem)?.let { item ->
            item.listeners.target.add(layerListener)
            item.interactive = true
        }

        // Animation setup failures are swallowed so the rest of initView still runs; the view then
        // just stays hidden.
        try {
            with(b.animationDownloading) {
                ViewVisibilityUtils.hide(this)
                setImageAssetsFolder("anim_res/")
                setAnimation("anim_json/animation_sticker_loading.json")
                // -1 loops the animation until hideDownloadingAnimation cancels it.
                repeatCount = -1
                addAnimatorListener(DownloadAnimatorListener(this@StickerListFragment))
            }
        } catch (e: Exception) {
        }

        // Stamps the opening time that allowBack compares against, so a back press soon after
        // opening is ignored: opened at t, a press at t+200 ms does nothing, one at t+350 ms
        // proceeds.
        TimingState.startTime = System.currentTimeMillis()
        handler.removeCallbacks(delayedLoadTask)
        handler.postDelayed(delayedLoadTask, 600L)

        // Both observers and the collector below are bound to the view's lifecycle, so they stop
        // when the view is destroyed.
        stickerViewModel.stickerListLiveData.observe(viewLifecycleOwner, DispatchCallbackLambda(this, 4))
        stickerViewModel.readyLiveData.observe(viewLifecycleOwner) { FragmentObserver(this, 2).invoke(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            stickerViewModel.eventChannel.collect {
                stickerTypeAdapter?.notifyDataSetChanged()
            }
        }

        // Whether the layer manager already holds items is passed along with the compare-and-undo
        // menu request.
        val hasMask = EditorManager.getInstance(appContext).layerManager.hasItems()
        editorViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo, hasMask)
        GLTouchManager.getInstance().setMode(DrawMode.Mask)
        GLTouchManager.getInstance().setDrawableEnabled(true)
        GLTouchManager.getInstance().setTouchEnabled(true)

        // Only when no Bundle is passed: texture initialisation runs in viewModelScope, which
        // outlives the view, and the panel and pack list are shown.
        if (hint == null) {
            val viewModel = stickerViewModel
            val context = appContext
            viewModel.viewModelScope.launch {
                viewModel.initTexture(context)
            }
            setPanelVisible(true)
            showPanel()
            BaseEditFragment4.postVisibility(this, b.stickerPackageList, true)
        }
        // The same ResetEvent is posted a second time, after all the setup above.
        EventBus.getInstance().post(ResetEvent(eventCode))
    }

    override fun onPageScrolled(position: Float, page: Int) {}
    override fun onPageChanged(pos: Float, fromUser: Boolean, page: Int) {}

    /**
     * Back is always allowed; the return value does not depend on whether stickers were marked
     * ready.
     */
    override fun allowBack(): Boolean {
        if (isReadyToDismiss()) {
            val now = System.currentTimeMillis()
            // Ignore repeated back presses within 300 ms
            if (Math.abs(now - TimingState.startTime) >= 300L) {
                TimingState.startTime = now
                val lm = EditorManager.getInstance(appContext).layerManager
                // With no sticker layer selected, the editor is refreshed first; either way
                // marking stickers ready closes the list and gives the menu back.
                if (lm?.findSelectedItem() !is MaskStickerItem) {
                    editorViewModel.postRefreshEvent(0)
                }
                markStickersReady()
            }
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: StickerReadyEvent) {
        markStickersReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(e: ParamChangedEvent) {
        // The type list is redrawn on a parameter change only for a pro subscriber.
        if (SubscriptionManager.getInstance12(appContext).isPro()) {
            stickerTypeAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: NavigationEvent) {
        // When layers exist but none is selected, the mask is made visible and the selection is
        // cleared through the layer manager.
        val lm = EditorManager.getInstance(appContext).layerManager
        val selected = lm.findSelectedItem()
        val items = lm.layerItems
        if (selected == null && items.isNotEmpty()) {
            (GLTouchManager.getInstance().touchCallback?.operation as? GLSolleLiaItem)?.maskVisible = true
            LayerManager.clearSelection(lm, null)
        }
    }

    /**
     * Cancels the delayed load and undoes initView's scheduleRecommendationHide(true) first; after
     * super, the layer listener is detached and the view model leaves the downloader storage's
     * listeners, which throws if that storage is null.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(delayedLoadTask)
        (hostActivity as? ImageEditActivity)?.scheduleRecommendationHide(false)
        super.onDestroyView()
        unregisterLayerListener()
        val viewModel = stickerViewModel
        viewModel.downloader.storage!!.state.listeners.remove(viewModel)
    }

    override fun getOverlayMenu(): ActionHandler? = null

    fun addStickerLayer(sticker: StickerInfo, resource: StickerBean?) {
        // A missing resource adds nothing.
        if (resource == null) return

        val lm = EditorManager.getInstance(appContext).layerManager
        // At the layer limit no layer is created; loadingState is set to true instead.
        if (lm.isMaxLayerCountReached) {
            editorViewModel.loadingState.postValue(true)
            return
        }

        val editContext = appContext

        val baseLayer = EffectParamFactory.createEffectParam(editContext)
        val styleId = sticker.name
        val blendModes = sticker.defaultBlendModes
        val cfg = resource.getImagePath(editContext, styleId)
        val baseUri = Uri.fromFile(File(cfg))

        with(baseLayer) {
            maskUri = baseUri?.toString()
            // The layer list, unlock and blend checks find the sticker's pack by its path.
            path = maskUri
            cacheBitmap = EmojiBitmapHelper.getBitmap(this.context, baseUri)
            // Without a valid bitmap the layer is added with no size or transform. On a 1000x800
            // display a 200x100 bitmap is first translated by (400, 350), putting its centre at
            // (500, 400), then scaled around that same point, so it stays centred at any scale.
            if (ImageUtils.isValid(cacheBitmap)) {
                width3 = cacheBitmap.width.toFloat()
                height3 = cacheBitmap.height.toFloat()
                fitScale()
                transform.reset()
                drawMatrix.reset()
                transform.postTranslate(
                    (displayX - width3) / 2.0f,
                    (displayY - height3) / 2.0f
                )
                transform.postScale(
                    scale, scale,
                    displayX / 2.0f,
                    displayY / 2.0f
                )
                drawMatrix.set(transform)
                updateBounds()
            }
        }

        val config = BaseEditController.appContext
        // A single blend mode is used in every case; with two or more, the second applies only
        // when the pack has a first image: modes [A, B] give B with it and A without.
        baseLayer.fitMode = if (blendModes.size == 1) blendModes[0]
            else if (resource.hasFirstImage(config, styleId)) blendModes[1]
            else blendModes[0]

        // The second image copies the base layer's transform and scale so it sits exactly over it,
        // and becomes the base's child, so only the base is handed to the layer manager.
        if (resource.hasFirstImage(editContext, styleId)) {
            val secondLayer = EffectParamFactory.createEffectParam(editContext)
            val secondUri = Uri.fromFile(File(AppPaths.getNewStickerPath(editContext, styleId) + File.separator + resource.imageNames[1]))
            val scaleRatio = baseLayer.scale
            val baseTransform = baseLayer.transform

            with(secondLayer) {
                maskUri = secondUri?.toString()
                path = maskUri
                cacheBitmap = EmojiBitmapHelper.getBitmap(this.context, secondUri)
                if (ImageUtils.isValid(cacheBitmap)) {
                    width3 = cacheBitmap.width.toFloat()
                    height3 = cacheBitmap.height.toFloat()
                    transform.reset()
                    drawMatrix.reset()
                    transform.postConcat(baseTransform)
                    drawMatrix.postConcat(baseTransform)
                    scale = scaleRatio
                    updateBounds()
                }
                fitMode = if (blendModes.size == 1) blendModes[0] else blendModes[1]
            }
            baseLayer.child = secondLayer
        }

        // The mask is shown and the preview refreshed only if the manager accepted the layer.
        val added = EffectParamFactory.getLayerItemManager3().addItem(baseLayer, true)
        if (added) {
            val operation = GLTouchManager.getInstance().touchCallback?.operation as? GLSolleLiaItem
            operation?.maskVisible = true
            BaseBottomFragment.refreshPreview(true)
        }
    }
}
