/*
 * Runs the sticker bottom menu of the image editor: it fills a horizontal menu list, follows layer
 * changes from the editor's layer manager and binds one shared seek bar to the selected mask
 * sticker's alpha or brightness. The layer listener is added when the menu is first resumed or
 * shown, and removed when it is hidden or its view is destroyed. While it is registered, layer
 * events update the navigation row and the undo/redo mode. Two runnables, posted on the base
 * handler after short delays, finish the show or hide step, and the hide and destroy paths cancel
 * both. handleMenuAction dispatches on a node's id: it opens a child page, rebuilds the slider, or
 * flips the sticker.
 */
package app.ui.edit

import app.editor.adapter.EditBottomNavAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.belleria.EditBottomState
import app.widget.bubble.DisplayUtils as BubbleUtils
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.server.AdjustType
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.alnolix.midaza.widget.seekbar.NoOpSeekBarListener
import layout.CropRegionTracker
import app.spacing.EdgeSpacingDecoration
import app.image.DisplayUtils
import app.editor2.EditorManager
import app.events.model.NavigationEvent
import helper.VideoHelper
import app.history.CommandHistoryManager
import graphics.item.BaseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor3.LayerItemUtil
import xd.LayerListener
import app.compare.CompareMode
import app.makeup.state.FragmentState
import app.collage.NavigationNode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.edit2.EditItemProvider
import app.sticker.item.MaskStickerItem
import app.background.ColorCacheHolder
import sollelia.GLSolleLiaItem
import app.billing.ViewModelHolder
import app.editor.EventLogger
import app.edit.viewmodel.StickerViewModel
import app.ui.view.ViewVisibilityUtils

class StickerMenuFragment : BaseBottomFragment<ViewBinding>(), ResultCallback<FragmentState> {

    /**
     * Fragment-scoped view model, created lazily by the viewModels delegate on first access.
     */
    val viewModel: StickerViewModel by viewModels()
    val menuAdapter = EditBottomNavAdapter()
    val stickerManager = EditItemProvider.getInstance()
    /**
     * Its data is refreshed once, in onFirstResume.
     */
    val transactionTracker = ViewModelHolder()
    val editManager = EditorManager.getInstance(AppApplication.appContext)
    /**
     * Posted 320 ms after the menu opens with no sticker selected and room for more layers. Each
     * post removes a pending copy first, so only one is ever queued.
     */
    val hideMenuRunnable = HideMenuRunnable(this, 0)

    @SuppressLint("NotifyDataSetChanged")
    val editListener = object : LayerListener {
        override fun onLayerRemoved(item: BaseItem) {
            if (item is MaskStickerItem) {
                // The row stays visible while any layer item remains, not only while a sticker
                // remains.
                menuAdapter.setNavigationVisible(EditorManager.getInstance(hostContext()).layerManager.getLayerItems().isNotEmpty())
                menuAdapter.notifyDataSetChanged()
            }
            updateUndoRedo()
        }

        override fun onLayerReplaced(item: BaseItem) {
            updateUndoRedo()
        }

        override fun onLayerSelected(item: BaseItem) {
            val isSticker = item is MaskStickerItem
            menuAdapter.setNavigationVisible(isSticker)
            menuAdapter.notifyDataSetChanged()
            // Selecting a non-sticker stops here with the row hidden and the edit flags unchanged.
            if (!isSticker) return
            EditBottomState.belleRiaTransaction.getSeekBar()
            val position = menuAdapter.selectedPosition
            // If position 1 or 2 is selected, the matching slider is rebuilt for the new sticker,
            // so its progress and listener no longer point at the previous one.
            when (position) {
                1 -> updateAlpha(position)
                2 -> updateBrightness(position)
            }
            getEditViewModel().setMenuItem(LayerItemUtil.buildStickerUnlockInfo(item as MaskStickerItem))
            setEditFlags(
                editable = true,
                movable = true,
                refresh = true
            )
        }

        override fun onLayerDeselected(item: BaseItem) {
            menuAdapter.setNavigationVisible(false)
            menuAdapter.notifyDataSetChanged()
            getEditViewModel().hideLayer()
        }

        override fun onLayerAdded(item: BaseItem) {
            if (item !is MaskStickerItem) return
            // The drag offset range is ±20 dp in pixels, divided by the crop's share of the canvas
            // width and by the canvas scale. Example: 20 dp = 60 px, a crop 540 wide on a 1080
            // canvas (0.5) and scale 2 give 60 / 0.5 / 2 = 60.
            val bounds = CropRegionTracker.getInstance().bounds
            val canvasWidth = EditorManager.getInstance(hostContext()).canvas.width
            val cropBoundsWidth = bounds.width() / canvasWidth
            val cropScale = EditorManager.getInstance(hostContext()).canvas.scale

            item.setOffsetRange(
                DisplayUtils.dpToPx(hostContext(), -20f) / cropBoundsWidth / cropScale,
                DisplayUtils.dpToPx(hostContext(), 20f) / cropBoundsWidth / cropScale
            )
            updateUndoRedo()
        }
    }

    /**
     * Posted 400 ms after the menu is shown with a sticker selected. It reads viewLifecycleOwner,
     * which throws once the view is gone, so setResumeHandled(false) and onDestroyView remove it
     * from the handler first.
     */
    val showMenuRunnable = Runnable {
        viewLifecycleOwner.lifecycleScope.launch {
            setProcessing(false)
            GLTouchManager.getInstance().setTouchEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            setEditFlags(
                editable = true,
                movable = true,
                refresh = true
            )
        }
    }

    companion object {

        @JvmStatic
        fun createSeekBar(progress: Float, type: AdjustType): BubbleSeekBar {
            val bar = EditBottomState.belleRiaTransaction.getSeekBar()
            ViewVisibilityUtils.show(bar)
            val configBuilder = bar.configBuilder
            // The filled part of the track uses the cached dominant color; the rest of the track
            // and the bubble are white.
            configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            configBuilder.trackColor = Color.WHITE
            configBuilder.bubbleColor = Color.WHITE
            configBuilder.bubbleTextColor = Color.BLACK
            configBuilder.bubbleTextSize = BubbleUtils.dpToPx(12)
            configBuilder.hideBubble = false
            configBuilder.seekStyle = type.seekStyle
            configBuilder.showSectionMark = true
            configBuilder.sectionCount = 5
            configBuilder.sectionCount(10)
            configBuilder.min = type.minValue
            configBuilder.max = 100f
            configBuilder.progress = progress
            configBuilder.build()
            return bar
        }
    }

    fun setEditFlags(editable: Boolean, movable: Boolean, refresh: Boolean) {
        // Only a GLSolleLiaItem under touch takes the flags; any other current item is left
        // unchanged.
        GLTouchManager.getInstance().touchCallback?.getOperation()?.apply {
            if (this is GLSolleLiaItem) {
                this.enabled = editable
                this.active = movable
            }
        }
        // Callers that are about to open another page, such as ids 7004 and 7006, pass false and
        // skip the preview refresh.
        if (refresh) {
            refreshPreview(true)
        }
    }

    /**
     * Chooses the top-bar mode: AllType only when the menu is resumed, an entry is selected and
     * the row is visible; otherwise CompareAndUndoRedo. hasItems from the layer manager is passed
     * in both cases.
     */
    fun updateUndoRedo() {
        val hasItems = EditorManager.getInstance(hostContext()).layerManager.hasItems()
        if (resumeHandled)
            getEditViewModel().requestMenuEvent(
                if (menuAdapter.selectedPosition >= 0 && menuAdapter.visible) CompareMode.AllType else CompareMode.CompareAndUndoRedo,
                hasItems
            )
        else
            getEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, hasItems)
    }

    fun updateBottomState() {
        // The panel height comes from the dp_143 dimension. For a selected sticker, its unlock
        // info is pushed before the panel opens.
        val menuHeight = resources.getDimension(R.dimen.dp_143).toInt()
        val selectedItem = EditorManager.getInstance(hostContext()).layerManager.findSelectedItem()
        if (selectedItem is MaskStickerItem) {
            getEditViewModel().setMenuItem(LayerItemUtil.buildStickerUnlockInfo(selectedItem))
        }
        openPanel(this, menuHeight, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        parentPanel = this
        val editStateCallback = MultiActionCallback(this, 2)
        // Dialog-state changes go to MultiActionCallback for as long as this fragment's view
        // lives.
        getEditViewModel().dialogState.observe(viewLifecycleOwner) { editStateCallback.invoke(it) }
        // Both outcomes end in setupMenuList. On failure it gets an empty list, so the row is
        // still laid out with the default edge spacing.
        EditItemProvider.getFilteredItems(5)
            .onSuccess { menuItems ->
                menuAdapter.items = menuItems
                val selectedItem = EditorManager.getInstance(hostContext()).layerManager.findSelectedItem()
                if (selectedItem is MaskStickerItem) {
                    LayerItemUtil.buildStickerUnlockInfo(selectedItem)?.let { info ->
                        getEditViewModel().setMenuItem(info)
                    }
                }
                val layerManager = editManager.layerManager
                val visible = layerManager.findSelectedItem() is MaskStickerItem
                menuAdapter.setNavigationVisible(visible)
                // With nothing selected to edit and room for another layer, the hide is deferred
                // 320 ms. Otherwise loading ends at once and editing is enabled.
                if (!visible && !layerManager.isMaxLayerCountReached) {
                    handler.removeCallbacks(hideMenuRunnable)
                    handler.postDelayed(hideMenuRunnable, 320L)
                } else {
                    hideActivityLoading()
                    setEditFlags(
                        editable = true,
                        movable = true,
                        refresh = true
                    )
                }
                setupMenuList(resources.displayMetrics.widthPixels, menuItems)
            }
            .onFailure {
                // A failed load cancels any deferred hide and ends the loading indicator
                // immediately.
                handler.removeCallbacks(hideMenuRunnable)
                hideActivityLoading()
                setupMenuList(resources.displayMetrics.widthPixels, emptyList<Any>())
            }
        menuAdapter.setOnItemClickListener(DebouncedClickListener(300L, com.applovin.impl.sdk.ad.StickerMenuClickListener(this)))
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding =
        FragmentMenuMainBinding.inflate(inflater, null, false)

    override fun accept(exitInfo: FragmentState) {
        // On return from a child page, editing is frozen and touch is disabled. A coroutine then
        // restores both on the main thread, with the same steps as showMenuRunnable.
        setEditFlags(
            editable = false,
            movable = true,
            refresh = false
        )
        setProcessing(true)
        GLTouchManager.getInstance().setTouchEnabled(false)
        GLTouchManager.getInstance().setTouchEnabled(false)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                setProcessing(false)
                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setTouchEnabled(true)
                setEditFlags(
                    editable = true,
                    movable = true,
                    refresh = true
                )
            }
        }
        // Only returns from the blend and edit pages trigger an undo/redo refresh.
        when (exitInfo.fragment) {
            is StickerBlendFragment,
            is StickerEditFragment -> updateUndoRedo()
        }
    }

    override fun onBackPressed(): Boolean {
        // An open page (sticker list, edit, blend) takes back through its allowBack, as on the
        // portrait menu. Otherwise the base class decides.
        if (currentFragment?.allowBack() == true) return true
        return super.onBackPressed()
    }

    override fun onPrepareView() {
        setEditFlags(
            editable = true,
            movable = true,
            refresh = true
        )
    }

    override fun onPanelOpened() {
        setEditFlags(
            editable = false,
            movable = true,
            refresh = true
        )
    }

    override fun onDestroyView() {
        // Pending runnables are removed before the view goes, because showMenuRunnable needs the
        // view lifecycle. The layer observer and the shared seek bar are released too, since the
        // editor singleton and the shared bar state outlive this view.
        handler.removeCallbacks(hideMenuRunnable)
        handler.removeCallbacks(showMenuRunnable)
        hideActivityLoading()
        super.onDestroyView()
        editManager.layerManager.removeEditObserver(editListener)
        ViewVisibilityUtils.hide(EditBottomState.belleRiaTransaction.getSeekBar())
    }

    /**
     * Ignored unless the menu is resumed. With no sticker selected, the selection is cleared to -1
     * and the layer panel hidden. Otherwise an alpha or brightness entry (7002, 7003) is re-run,
     * so its slider follows the current sticker. A position of -1 or one past the list makes
     * getOrNull return null and ends the call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NavigationEvent) {
        if (!resumeHandled) return
        val visible = editManager.layerManager.findSelectedItem() is MaskStickerItem
        if (!visible) {
            menuAdapter.setSelectedPosition(-1)
            getEditViewModel().hideLayer()
            return
        }
        val position = menuAdapter.selectedPosition
        val navigationNode = menuAdapter.items.getOrNull(position) ?: return
        when (navigationNode.id) {
            7002, 7003 -> handleMenuAction(
                navigationNode,
                position
            )
        }
    }

    override fun onFirstResume() {
        val layerManager = editManager.layerManager
        // Uses the same condition as the deferred hide in initView, so the loading shown here is
        // the one that path later ends.
        if (layerManager.findSelectedItem() !is MaskStickerItem && !layerManager.isMaxLayerCountReached)
            (hostActivity() as? ImageEditActivity)?.showLoading(true)
        // The observer is added before the undo/redo and panel refresh, so later layer events keep
        // both current.
        layerManager.addEditObserver(editListener)
        transactionTracker.refreshData()
        setTouchLock(true)
        updateUndoRedo()
        updateBottomState()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setResumeHandled(shown: Boolean) {
        // Stored first so that updateUndoRedo below reads the new value; when hidden, it therefore
        // requests CompareAndUndoRedo.
        resumeHandled = shown
        // Any exception thrown in either branch is caught here and does not reach the caller.
        runCatching {
            if (!shown) {
                handler.removeCallbacks(hideMenuRunnable)
                handler.removeCallbacks(showMenuRunnable)
                hideActivityLoading()
                ViewVisibilityUtils.hide(EditBottomState.belleRiaTransaction.getSeekBar())
                editManager.layerManager.removeEditObserver(editListener)
                // reading the repository creates the view model if it does not exist yet
                viewModel.stickerRepository
                VideoHelper.getInstance().setEditing(false)
                getEditViewModel().hideLayer()
                menuAdapter.setNavigationVisible(false)
                menuAdapter.notifyDataSetChanged()
                updateUndoRedo()
                setEditFlags(
                    editable = false,
                    movable = true,
                    refresh = true
                )
                return@runCatching
            }
            val layerManager = editManager.layerManager
            layerManager.addEditObserver(editListener)
            val selectedItem = layerManager.findSelectedItem() is MaskStickerItem
            menuAdapter.setNavigationVisible(selectedItem)
            menuAdapter.notifyDataSetChanged()
            // A pending show is removed before re-posting, so repeated shows leave one run queued
            // 400 ms later.
            handler.removeCallbacks(showMenuRunnable)
            if (selectedItem)
                handler.postDelayed(showMenuRunnable, 400L)
            // Loading shows only while the deferred hide is pending; in every other case it is
            // ended here.
            if (!selectedItem && !layerManager.isMaxLayerCountReached) {
                (hostActivity() as? ImageEditActivity)?.showLoading(true)
                handler.removeCallbacks(hideMenuRunnable)
                handler.postDelayed(hideMenuRunnable, 320L)
            } else
                hideActivityLoading()
            setTouchLock(true)
            updateUndoRedo()
            updateBottomState()
        }
    }

    fun hideActivityLoading() {
        (hostActivity() as? ImageEditActivity)?.showLoading(false)
    }

    fun setupMenuList(screenWidth: Int, list: List<*>) {
        // Centres the row when possible. If the entries leave more than twice the default edge
        // space, half the free width becomes the edge padding. Example: if dp_65 is 195 px and
        // dp_11 is 33 px, five entries on a 1080 px screen leave 105 px, which is above 66, so
        // each edge gets 52 px. An empty list keeps the default.
        var edgeSpace = resources.getDimension(R.dimen.dp_11).toInt()
        if (!list.isEmpty()) {
            val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
            val freeWidth = screenWidth - list.size * itemWidth
            if (freeWidth > edgeSpace * 2)
                edgeSpace = (freeWidth / 2f).toInt()
        }
        val menuList = (binding!! as FragmentMenuMainBinding).menuList
        menuList.run {
            // Earlier decorations are removed so that repeated calls do not stack edge padding.
            val decorationCount = itemDecorationCount
            for (index in 0 until decorationCount)
                removeItemDecorationAt(index)
            layoutManager = CenterLayoutManager(context, 0, false)
            adapter = menuAdapter
            addItemDecoration(EdgeSpacingDecoration(0, edgeSpace))
        }
    }

    /**
     * Detaches the old listener first, so rebuilding the bar cannot push values into the previous
     * sticker. It then maps brightness 0..1 to 0..100 and attaches a listener bound to this
     * sticker. With no sticker selected, it stops after detaching and leaves the selection
     * unchanged.
     */
    fun updateBrightness(position: Int) {
        val seekBar = EditBottomState.belleRiaTransaction.getSeekBar()
        seekBar.setOnProgressChangedListener(null)
        viewModel.stickerRepository
        val maskStickerItem = editManager.layerManager.findSelectedItem() as? MaskStickerItem
        if (maskStickerItem == null) return
        val createSeekBar = createSeekBar(
            maskStickerItem.brightness * 100f,
            AdjustType.BRIGHTNESS
        )
        menuAdapter.setSelectedPosition(position)
        createSeekBar.setOnProgressChangedListener(BrightnessSeekListener(maskStickerItem, this))
        updateUndoRedo()
    }

    /**
     * Dispatches on the node id. 7001 clears the selection before anything else. 7002 and 7003
     * bind the slider at the tapped position. 7004 and 7006 open a page, and 7005 flips the
     * selected sticker.
     */
    fun handleMenuAction(node: NavigationNode, position: Int) {
        val nodeId: Int = node.id
        if (nodeId == 7001) {
            menuAdapter.setSelectedPosition(-1)
        }
        when (nodeId) {
            7001 -> {
                // At the layer cap, only the view model's loading state is set and showItem is not
                // called.
                if (editManager.layerManager.isMaxLayerCountReached) {
                    getEditViewModel().loadingState.value = true
                    return
                }
                (hostActivity() as? ImageEditActivity)?.showLoading(true)
                setProcessing(true)
                showItem(node)
                return
            }

            7002 -> {
                updateAlpha(position)
                return
            }

            7003 -> {
                updateBrightness(position)
                return
            }

            // The sticker stays editable but not movable while this page is open, and the preview
            // is not refreshed before showItem.
            7004, 7006 -> {
                setEditFlags(
                    editable = true,
                    movable = false,
                    refresh = false
                )
                showItem(node)
                return
            }

            7005 -> {
                viewModel.stickerRepository
                val editingItem = editManager.layerManager.findSelectedItem()
                if (editingItem is MaskStickerItem) {
                    editingItem.flip()
                    EventLogger.requestRender(
                        true,
                        null
                    )
                }
                // The history operation is recorded whether or not a sticker was selected.
                CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.x)
            }
        }
    }

    /**
     * Follows the same steps as updateBrightness, but for alpha. Because apply is inline, the
     * return inside it leaves updateAlpha itself.
     */
    fun updateAlpha(position: Int) {
        EditBottomState.belleRiaTransaction.getSeekBar()
            .apply {
                setOnProgressChangedListener(null)
                viewModel.stickerRepository
                val maskStickerItem = editManager.layerManager.findSelectedItem() as? MaskStickerItem
                if (maskStickerItem == null) return
                val createSeekBar = createSeekBar(
                    maskStickerItem.alpha * 100f,
                    AdjustType.ALPHA
                )
                menuAdapter.setSelectedPosition(position)
                createSeekBar.setOnProgressChangedListener(AlphaSeekListener(maskStickerItem, this@StickerMenuFragment))
                updateUndoRedo()
            }
    }

    /**
     * Writes each slider step straight into the sticker, for example 40 → 0.4, and refreshes the
     * preview. Only lifting the finger adds a history operation, so one drag records one step.
     */
    class BrightnessSeekListener(
        private val item: MaskStickerItem,
        private val fragment: StickerMenuFragment
    ) : NoOpSeekBarListener() {
        override fun onProgressOnActionUp(bar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
            CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.x)
        }

        override fun onProgressChanged(
            bar: BubbleSeekBar?,
            progress: Int,
            progressFloat: Float,
            fromUser: Boolean
        ) {
            item.brightness = progressFloat / 100f
            BaseBottomFragment.refreshPreview(true)
        }
    }

    /**
     * Works like BrightnessSeekListener but sets alpha, for example 75 → 0.75, with one history
     * operation per release.
     */
    class AlphaSeekListener(
        private val item: MaskStickerItem,
        private val fragment: StickerMenuFragment
    ) : NoOpSeekBarListener() {
        override fun onProgressOnActionUp(bar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
            CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.x)
        }

        override fun onProgressChanged(
            bar: BubbleSeekBar?,
            progress: Int,
            progressFloat: Float,
            fromUser: Boolean
        ) {
            item.alpha = progressFloat / 100f
            BaseBottomFragment.refreshPreview(true)
        }
    }
}
