/*
 * Shows the editor's bottom tool menu and decides whether a chosen tool may open. initView loads
 * the filtered items into the adapter and lays them out, wires clicks through
 * MakeupMarkClickListener, and registers two download controllers with the portrait matting and
 * removal singletons. onDestroy unregisters those controllers. onMenuItemSelected answers each
 * choice through its callback, sometimes only after a download or a notice dialog. Resume hooks
 * refresh compare/undo/redo, scroll to a recommended feature and open the panel.
 */
package app.ui.edit

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.ai.ModelDownloadController
import app.billing.ViewModelHolder
import app.compare.CompareMode
import app.editor.adapter.BottomNavAdapter
import app.editor2.EditorManager
import app.image.ColorUtils
import app.locale.LocaleUtils
import app.util2.AppLogger
import app.makeup.state.FragmentState
import app.matting.PortraitMattingProcessor
import app.menu.BaseMenuItem
import app.edit2.EditItemProvider
import app.util2.PrefsHelper
import app.removal.MattingRenderer
import app.spacing.EdgeSpacingDecoration
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.collage.NavigationNode
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import midaza.bodyeditor.faceapp.R

/**
 * ToolsMenuFragment - Bottom panel showing the horizontal list of editing tools
 */
class ToolsMenuFragment : BaseBottomFragment<FragmentMenuMainBinding>(), ResultCallback<FragmentState> {

    /**
     * The adapter's current items are reused by onConfigurationChanged and searched by
     * scrollToRecommendedFeature.
     */
    val menuAdapter = BottomNavAdapter()

    val menuRepository = EditItemProvider.getInstance()

    /**
     * Its data is refreshed once, in onFirstResume.
     */
    val recordHolder = ViewModelHolder()

    // AI model download controllers
    var portraitDownloadModel: ModelDownloadController? = null
    /**
     * Both controllers are null until initView creates them. The !! uses in initView depend on
     * that order, and onDestroy checks for null first.
     */
    var removeDownloadModel: ModelDownloadController? = null

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        this.parentPanel = this

        // scrollToRecommendedFeature is called here, but it does nothing until resumeHandled is
        // set, so the resume hooks call it again.
        val result = EditItemProvider.getFilteredItems(1)
        if (result.isSuccess) {
            val list = result.getOrThrow()
            menuAdapter.submitList(list)
            layoutMenuList(resources.displayMetrics.widthPixels, list)
            this.scrollToRecommendedFeature()
        }

        // If loading fails, an empty list is still laid out, so the layout manager, adapter and
        // decoration are installed anyway.
        if (result.exceptionOrNull() != null) {
            layoutMenuList(resources.displayMetrics.widthPixels, emptyList())
        }

        val callback = MakeupMarkClickListener(this.menuAdapter, this, 1)
        // Every item click goes through the DebouncedClickListener wrapper, with 300L as its first
        // argument, before reaching the callback.
        this.menuAdapter.setOnItemClickListener(DebouncedClickListener(300L, callback))

        this.portraitDownloadModel = ModelDownloadController(this.hostActivity)
        // Adding downloadCallback to the singleton's listeners routes download progress to this
        // controller. onDestroy removes the same callback, so the singletons no longer keep this
        // fragment's controllers.
        PortraitMattingProcessor.getInstance().progressListeners.add(this.portraitDownloadModel!!.downloadCallback)
        this.portraitDownloadModel!!.listener = ResetOnCancel()

        this.removeDownloadModel = ModelDownloadController(this.hostActivity)
        MattingRenderer.getInstance().progressListeners.add(this.removeDownloadModel!!.downloadCallback)
        this.removeDownloadModel!!.listener = ResetOnCancelCallback()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMenuMainBinding {
        return FragmentMenuMainBinding.inflate(inflater, null, false)
    }

    /** Back goes to the open page first (its allowBack), as in the Portrait menu. */
    override fun onBackPressed(): Boolean = currentFragment?.allowBack() == true || super.onBackPressed()

    /**
     * After a child page exits, the highlight is cleared with -1 so no tool stays selected, and
     * compare/undo/redo is recomputed because the edit may have changed.
     */
    override fun accept(exitInfo: FragmentState) {
        this.handleExit(exitInfo)
        this.menuAdapter.setSelectedPosition(-1)
        this.refreshCompareUndoRedo()
    }

    /**
     * Lays the current items out again at the new screen width, so the edge spacing is recomputed
     * after a rotation or resize.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        @Suppress("UNCHECKED_CAST")
        val list = this.menuAdapter.items
        this.layoutMenuList(resources.displayMetrics.widthPixels, list)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (this.portraitDownloadModel != null) {
            PortraitMattingProcessor.getInstance()
                .progressListeners.remove(this.portraitDownloadModel!!.downloadCallback)
        }

        if (this.removeDownloadModel != null) {
            MattingRenderer.getInstance()
                .progressListeners.remove(this.removeDownloadModel!!.downloadCallback)
        }
    }

    /**
     * The first resume does the same three steps as setResumeHandled(true), plus a recordHolder
     * refresh.
     */
    override fun onFirstResume() {
        this.recordHolder.refreshData()
        this.refreshCompareUndoRedo()
        this.scrollToRecommendedFeature()
        openPanel(this, resources.getDimension(R.dimen.dp_143).toInt(), false)
    }

    /**
     * Passing false only stores the flag; passing true also refreshes, scrolls and reopens the
     * panel.
     */
    override fun setResumeHandled(i: Boolean) {
        this.resumeHandled = i
        if (i) {
            this.refreshCompareUndoRedo()
            this.scrollToRecommendedFeature()
            openPanel(this, resources.getDimension(R.dimen.dp_143).toInt(), false)
        }
    }

    /**
     * Scroll to and highlight the recommended feature menu item
     */
    fun scrollToRecommendedFeature() {
        // Returns silently unless the fragment is attached, resume has been handled and the menu
        // has items; a later hook tries again.
        if (this.isAdded && this.resumeHandled && this.menuAdapter.itemCount > 0) {
            val host = this.hostActivity
            val activity = if (host is ImageEditActivity) host else null
            if (activity != null) {
                val featureKey = activity.recommendationFeatureKey
                if (featureKey != null) {
                    val index = this.menuAdapter.indexOfKey(featureKey)
                    // A key with no matching item is logged, then cleared on the activity together
                    // with its pending scroll, so it is not tried again.
                    if (index < 0) {
                        AppLogger.log("ToolsMenuFragment", "Feature recommendation target not found, key=$featureKey")
                        activity.clearRecommendationFeature(featureKey)
                        activity.cancelPendingScroll()
                        return
                    }

                    val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
                    val recyclerWidth = binding.menuList.width
                    // Before layout the list width is 0, so the screen width stands in. For
                    // example, (1080 - 195) / 2 gives a 442 px offset, half the space left beside
                    // one item.
                    val effectiveWidth = if (recyclerWidth > 0) recyclerWidth else resources.displayMetrics.widthPixels
                    val scrollOffset = (effectiveWidth - itemWidth) / 2

                    val runnable = MenuScrollRunnable2(this, index, scrollOffset, activity, featureKey)
                    // The scroll is posted to menuList, so it runs after the view's pending work
                    // rather than inside this call.
                    binding.menuList.post(runnable)
                }
            }
        }
    }

    /**
     * Layout the menu list with appropriate spacing
     */
    fun layoutMenuList(width: Int, list: List<NavigationNode>) {
        // The base edge spacing is dp_11, unless the items leave more than twice that free; then
        // half the leftover goes to each edge. For example, width 1080 with five 195 px items
        // leaves 105 px. With a 33 px base, 105 > 66, so the spacing becomes 52.
        var spacing = resources.getDimension(R.dimen.dp_11).toInt()

        if (list.isNotEmpty()) {
            val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
            val totalWidth = list.size * itemWidth
            val remainingWidth = width - totalWidth

            if (remainingWidth > spacing * 2) {
                spacing = (remainingWidth / 2.0f).toInt()
            }
        }

        val menuList = binding.menuList

        // Remove existing decorations
        val itemDecorationCount = menuList.itemDecorationCount
        for (i in 0 until itemDecorationCount) {
            menuList.removeItemDecorationAt(i)
        }

        // Orientation 0 with no reversal makes a horizontal list, rebuilt on each call together
        // with the adapter and decoration.
        menuList.layoutManager = CenterLayoutManager(menuList.context, 0, false)
        menuList.adapter = this.menuAdapter
        menuList.context
        menuList.addItemDecoration(EdgeSpacingDecoration(0, spacing))
    }

    /**
     * Handle menu item selection with validation
     */
    fun onMenuItemSelected(item: BaseMenuItem, callback: ResultCallback<Boolean>) {
        // minWidth serves as the tool ID here. IDs 7 and 8 need a downloaded model, 17 and 19 need
        // a notice and ratio check, and all others are accepted at once.
        when (item.minWidth) {
            7 -> {
                // Portrait matting model
                val portraitMattingService = PortraitMattingProcessor.getInstance()
                // A loaded model is accepted without checking the network.
                if (portraitMattingService.isLoaded()) {
                    callback.accept(true)
                    return
                }

                if (!ColorUtils.isNetworkConnected(this.hostActivity)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error_resource))
                    callback.accept(false)
                    return
                }

                if (this.portraitDownloadModel != null) {
                    this.portraitDownloadModel!!.contentType = "DownloadModel_Portrait"
                    // The answer comes later: the controller's resultCallback forwards its Boolean
                    // to callback.
                    this.portraitDownloadModel!!.resultCallback = androidx.core.util.Consumer { callback.accept(it) }
                    this.portraitDownloadModel!!.showProgress()
                    // A non-negative lastProgress returns after showing progress without starting
                    // a download; only a negative value calls startDownload.
                    if (portraitMattingService.lastProgress >= 0.0f) {
                        return
                    }
                    portraitMattingService.startDownload(null)
                }
            }

            8 -> {
                // Removal model
                val mattingRenderer = MattingRenderer.getInstance()
                if (mattingRenderer.isModelReady()) {
                    callback.accept(true)
                    return
                }

                if (!ColorUtils.isNetworkConnected(this.hostActivity)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error_resource))
                    callback.accept(false)
                    return
                }

                if (this.removeDownloadModel != null) {
                    this.removeDownloadModel!!.contentType = "DownloadModel_Remove"
                    // The same flow as the portrait model: the answer comes later through
                    // resultCallback.
                    this.removeDownloadModel!!.resultCallback = androidx.core.util.Consumer { callback.accept(it) }
                    this.removeDownloadModel!!.showProgress()
                    // As with the portrait model, only a negative downloadProgress starts a new
                    // download.
                    if (mattingRenderer.downloadProgress >= 0.0f) {
                        return
                    }
                    mattingRenderer.startDownload(null)
                }
            }

            17, 19 -> {
                // Features that need upload notice
                val shouldShowNotice = PrefsHelper.readPrefBoolean(
                    AppApplication.appContext!!, "AppData", "getInstance(...)", "key_remove_upload_notice", true
                )

                if (shouldShowNotice) {
                    // The continue action gets this fragment, the tool ID and callback. The cancel
                    // action gets callback with kind 1. The dialog decides which one runs.
                    val onContinue = RatioCheckTask(this, item.minWidth, callback)
                    val onCancel = DeferredActionTask(callback, 1)
                    DialogFactory.showUploadNoticeDialog(this.hostActivity, onContinue, onCancel)
                } else {
                    // Check if feature is supported on current image
                    val viewModel = this.getEditViewModel()
                    // The ratio check uses the tool ID; if it fails, a toast is shown and callback
                    // gets false.
                    if (viewModel.isValidRatio(item.minWidth)) {
                        callback.accept(true)
                    } else {
                        ToastHelper.showToast(LocaleUtils.getStringById(R.string.unsupported_ratio))
                        callback.accept(false)
                    }
                }
            }

            else -> {
                // Other features - accept immediately
                callback.accept(true)
            }
        }
    }

    /**
     * Refresh compare/undo/redo display
     */
    fun refreshCompareUndoRedo() {
        // EditorManager's modified flag goes to requestMenuEvent with CompareAndUndoRedo, so the
        // compare and undo/redo controls reflect whether anything has changed.
        val mementoOrigin = EditorManager.getInstance(appContext).isModified()
        this.getEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, mementoOrigin)
    }
}
