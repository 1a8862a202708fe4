/*
 * Bottom menu of the portrait editor. It lists features from EditItemProvider in a horizontal
 * RecyclerView and scrolls to a feature the host activity recommends. Before a feature opens, it
 * makes sure the feature's model is present and a face is detected. handleMenuClick picks the path
 * by the item's minWidth, downloading models through three ModelDownloadController instances that
 * are registered with their model singletons in initView and removed in onDestroy. Detection
 * either captures a bitmap from the CaptureHolder renderer or waits on FaceDetectProcessorWrapper
 * observers.
 */
package app.ui.edit

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics2.FirstSaveTracker
import app.ai.ModelDownloadController
import app.ai.TouchModelManager
import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.depth.DepthLightModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.editor.adapter.BottomNavAdapter
import app.editor2.EditorManager
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectState
import app.facedetect.FaceDetectProcessorWrapper
import app.billing.ViewModelHolder
import androidx.core.content.ContextCompat
import app.loader.MakeupCache
import logging.Logger2
import app.makeup.state.FragmentState
import app.menu.BaseMenuItem
import app.compare.CompareMode
import app.spacing.EdgeSpacingDecoration
import app.util2.AnalyticsLogger
import callback.ResultCallback
import app.edit2.EditItemProvider
import app.edit2.CloudResIds
import app.image.ColorUtils
import app.locale.LocaleUtils
import app.events.EventBus
import beauty.model.BeautyFilterModelHelper
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import midaza.bodyeditor.faceapp.R

class PortraitMenuFragment : BaseBottomFragment<FragmentMenuMainBinding>(), ResultCallback<FragmentState> {

    private val TAG = "PortraitMenuFragment"

    /**
     * Shared with ListItemClickListener and MenuScrollRunnable, and its items are reused by
     * setupMenuList after a configuration change.
     */
    val adapter = BottomNavAdapter()
    private val featureRepo = EditItemProvider.getInstance()
    private val viewModelHolder = ViewModelHolder()

    /**
     * Each downloader is created in initView, adds its callback to a model singleton's listener
     * list, and has it removed in onDestroy; each stays null before initView.
     */
    private var aiTouchDownloader: ModelDownloadController? = null
    private var beautyDownloader: ModelDownloadController? = null
    private var skinDownloader: ModelDownloadController? = null

    /**
     * Built in initView and dismissed whenever setResumeHandled(false) hides this panel.
     */
    var alertDialog: MaterialDialog? = null

    /**
     * Set to true by prepareFaceDetect; while it is true, further detection requests return at
     * once or are answered false.
     */
    var isFaceDetectProcessing = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        parentPanel = this

        // Tied to this fragment's lifecycle and not cancelable, so it closes only through its OK
        // button or code.
        val dlg = MaterialDialog(hostActivity).also {
            it.lifecycleOwner(this@PortraitMenuFragment)
            it.cancelable(false)
            it.cornerRadius(null, R.dimen.dp_24)
            it.positiveButton(R.string.ok)
        }
        alertDialog = dlg
        dlg.getActionButton(WhichButton.POSITIVE).updateTextColor(
            ContextCompat.getColor(appContext, R.color.dialog_btn_black)
        )

        // getFilteredItems returns a Result. On failure the list is still set up, with no items,
        // so the RecyclerView always gets its layout manager, adapter and spacing.
        val features = EditItemProvider.getFilteredItems(0)
        features.getOrNull()?.let {
            adapter.items = it
            setupMenuList(resources.displayMetrics.widthPixels, it)
            recommendFeature()
        }
        features.exceptionOrNull()?.let {
            setupMenuList(resources.displayMetrics.widthPixels, emptyList<Any>())
        }
        // Item clicks pass through DebouncedClickListener with 300 before reaching
        // ListItemClickListener.
        adapter.setOnItemClickListener(DebouncedClickListener(
            300,
            ListItemClickListener(adapter, this@PortraitMenuFragment, 1)
        ))

        aiTouchDownloader = ModelDownloadController(hostActivity).apply {
            progressValue = 5f
            TouchModelManager.getInstance().listeners.add(downloadCallback)
            listener = DismissCallback2()
        }

        beautyDownloader = ModelDownloadController(hostActivity).apply {
            progressValue = 0f
            BeautyFilterModelHelper.getInstance().pendingList.add(downloadCallback)
            listener = BlankDismissCallback()
        }

        skinDownloader = ModelDownloadController(hostActivity).apply {
            progressValue = 0f
            val listeners = DepthLightModel.getInstance().callbacks
            // Only the depth model's list is checked before adding, so its callback cannot be
            // registered twice.
            if (!listeners.contains(downloadCallback)) {
                listeners.add(downloadCallback)
            }
            listener = SkinTouchListener()
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMenuMainBinding {
        return FragmentMenuMainBinding.inflate(inflater, null, false)
    }

    /**
     * Called when a child panel finishes. The exit is handled, the selection is cleared with -1,
     * and undo/redo is refreshed from the edit history.
     */
    override fun accept(value: FragmentState) {
        handleExit(value)
        adapter.setSelectedPosition(-1)
        refreshUndoRedo()
    }

    override fun onBackPressed(): Boolean {
        // A child fragment that consumes back keeps this panel from handling it.
        if (currentFragment?.allowBack() == true) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Edge spacing depends on the current screen width, so it is recomputed with the same
        // items.
        setupMenuList(resources.displayMetrics.widthPixels, adapter.items)
    }

    /**
     * Unregisters each download callback from its model singleton, so later download events no
     * longer reach this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        val touchManager = TouchModelManager.getInstance()
        aiTouchDownloader?.downloadCallback?.let {
            touchManager.listeners.remove(it)
        }
        val beautyHelper = BeautyFilterModelHelper.getInstance()
        beautyDownloader?.downloadCallback?.let {
            beautyHelper.pendingList.remove(it)
        }
        val depthModel = DepthLightModel.getInstance()
        skinDownloader?.downloadCallback?.let {
            depthModel.callbacks.remove(it)
        }
    }

    override fun onFirstResume() {
        // The first resume also refreshes the view model holder's data, then does the same
        // refreshes as setResumeHandled(true).
        viewModelHolder.refreshData()
        refreshUndoRedo()
        recommendFeature()
        showGuide()
    }

    /**
     * Showing the panel refreshes undo/redo, the recommendation and the guide; hiding it only
     * dismisses the alert dialog.
     */
    override fun setResumeHandled(visible: Boolean) {
        resumeHandled = visible
        if (visible) {
            refreshUndoRedo()
            recommendFeature()
            showGuide()
            return
        }
        alertDialog?.dismiss()
    }

    fun refreshUndoRedo() {
        // Only redo availability is sent along with the CompareAndUndoRedo event.
        val canRedo: Boolean = EditorManager.getInstance(appContext).editHistory.canRedo()
        getEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, canRedo)
    }

    fun recommendFeature() {
        // Needs the fragment attached, shown and holding items; initView, onFirstResume and
        // setResumeHandled call it again later.
        if (!isAdded || !resumeHandled || adapter.itemCount <= 0) return

        val activity = hostActivity as? ImageEditActivity ?: return
        val featureKey = activity.recommendationFeatureKey ?: return
        val position = adapter.indexOfKey(featureKey)

        // An unknown key is logged, cleared on the activity and its pending scroll cancelled, so
        // it is not retried.
        if (position < 0) {
            Logger2.log(TAG, "Feature recommendation target not found, key=$featureKey")
            activity.clearRecommendationFeature(featureKey)
            activity.cancelPendingScroll()
            return
        }

        val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
        val container = binding
        // Before layout the list width is 0, so the screen width stands in.
        val containerWidth = container.menuList.width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        // Offset that centres one item: a 1080 px list with a 195 px item gives (1080 - 195) / 2 =
        // 442.
        val scrollDeltaPx = ((containerWidth - itemWidth) / 2)

        // Posted so the scroll runs once the list has handled its pending layout.
        container.menuList.post(
            MenuScrollRunnable(this, position, scrollDeltaPx, activity, featureKey)
        )
    }

    /**
     * Edge spacing defaults to the dp_11 size and is widened when the items leave room, so a short
     * list sits centred.
     */
    fun setupMenuList(containerWidthPx: Int, menuItems: List<*>) {
        var spacingDp = resources.getDimension(R.dimen.dp_11).toInt()
        if (menuItems.isNotEmpty()) {
            val itemWidthDp = resources.getDimension(R.dimen.dp_65).toInt()
            val totalItemWidth = itemWidthDp * menuItems.size
            val remainingWidth = containerWidthPx - totalItemWidth
            // Example: width 1080 with 4 items of 195 px leaves 300; if dp_11 is 33 px, 300 > 66,
            // so each edge gets 150.
            if (remainingWidth > spacingDp * 2) {
                spacingDp = (remainingWidth / 2f).toInt()
            }
        }

        with(binding) {
            menuList.apply {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = this@PortraitMenuFragment.adapter
                addItemDecoration(EdgeSpacingDecoration(0, spacingDp))
            }
        }
    }

    /**
     * Opens the panel at the dp_143 height only when the view model asks for a reset, passing
     * whether the activity is not editable; the flag is then set back to true.
     */
    fun showGuide() {
        if (getEditViewModel().isNeedResetPanel()) {
            openPanel(
                this,
                resources.getDimension(R.dimen.dp_143).toInt(),
                !(hostActivity as ImageEditActivity).isEditable
            )
        }
        getEditViewModel().setNeedResetPanel(true)
    }

    /**
     * The result reaches callback through FaceDetectConsumer. When the detector is dirty, a new
     * frame is captured from the renderer and detected on the detect thread. Otherwise an observer
     * waits for the detector's next SUCCESS or FAILED state.
     */
    fun prepareFaceDetect(callback: ResultCallback<Boolean>) {
        if (isFaceDetectProcessing) return

        Logger2.log(TAG, "prepareFaceDetectProcess ")
        isFaceDetectProcessing = true

        val dispatchingCallback = FaceDetectConsumer(this, callback)
        val faceDetector = FaceDetectProcessorWrapper.getInstance()

        if (faceDetector.dirty) {
            Logger2.log(TAG, "prepareFaceDetectProcess onCaptureBitmap start")
            val captureCallback = CaptureCallback(dispatchingCallback)

            // If attaching the listener throws, or there is no capture target, no capture result
            // arrives, so the detection is answered false at once.
            var listenerAttached = false
            try {
                val captureTarget = CaptureHolder.renderer
                if (captureTarget != null) {
                    val wrapperListener = AdWrapperListener(captureCallback)
                    // Locks on the renderer object so the assignment does not interleave with
                    // other code synchronized on it.
                    synchronized(captureTarget) {
                        captureTarget.pendingFrame = wrapperListener
                    }
                    listenerAttached = true
                }
            } catch (ignored: Throwable) { }
            if (!listenerAttached) {
                dispatchingCallback.accept(false)
            }

            AnalyticsLogger.log(3, EventBus.getInstance())
        } else {
            faceDetector.addObserver(FaceDetectObserver(dispatchingCallback))
        }
    }

    /**
     * Answers callback with true when the item may open. Items other than 1, 3, 4, 22, 23 and 24
     * pass at once. Items 1, 22 and 23 check for a ready model, then the network, then show a
     * download dialog whose ConditionalCallback2 carries the callback on.
     */
    fun handleMenuClick(menuItem: BaseMenuItem, callback: ResultCallback<Boolean>) {
        when (menuItem.minWidth) {
            1 -> {
                val touchManager = TouchModelManager.getInstance()
                val repository = touchManager.repository

                // Skip the download when every required model file is already installed
                if (repository.cloudClient.migrated) {
                    val modelManager = repository.modelManager
                    val requirement = CloudResIds.instance
                    if (modelManager.isReady()) {
                        val items = modelManager.getItems(requirement)
                        // An empty item list counts as not installed, so the download path runs.
                        if (items.isNotEmpty() && modelManager.countInstalled(items) == items.size) {
                            startFaceDetect(callback)
                            return
                        }
                    }
                }

                // Without network the download cannot run, so the click is refused with a toast.
                if (!ColorUtils.isNetworkConnected(hostActivity)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error_resource))
                    callback.accept(false)
                    return
                }

                aiTouchDownloader?.apply {
                    contentType = "DownloadModel_AITouch"
                    resultCallback = ConditionalCallback2(this@PortraitMenuFragment, callback)
                    showProgress()

                    // Trigger model loading if needed
                    if (!(touchManager.progress >= 0f)) {
                        // The negated check also starts loading when progress is NaN, not only
                        // when it is negative.
                        touchManager.ensureLoaded()
                    }
                }
            }

            3, 24 -> {
                startFaceDetect(callback)
            }

            4 -> {
                // Makeup items wait for the makeup cache to load, and MakeupConfigAcceptor
                // receives the callback.
                MakeupCache.holder.getInstance().load(MakeupConfigAcceptor(this, callback))
            }

            22 -> {
                val beautyHelper = BeautyFilterModelHelper.getInstance()

                if (beautyHelper.isModelReady()) {
                    startFaceDetect(callback)
                    return
                }

                if (!ColorUtils.isNetworkConnected(hostActivity)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error_resource))
                    callback.accept(false)
                    return
                }

                beautyDownloader?.apply {
                    resultCallback = ConditionalCallback2(this@PortraitMenuFragment, callback)
                    showProgress()

                    // Loading starts only when none is running, so a repeated click just shows the
                    // progress dialog again.
                    if (!beautyHelper.isLoading) {
                        beautyHelper.loadModelAsync()
                    }
                }
            }

            23 -> {
                val depthModel = DepthLightModel.getInstance()

                if (depthModel.isLoaded()) {
                    // Same steps as startFaceDetect, but the result is handed back through
                    // ResultPostCallback instead of PostedCallback.
                    if (isFaceDetectProcessing) {
                        callback.accept(false)
                        return
                    }
                    setProcessing(true)
                    prepareFaceDetect(ResultPostCallback(this, callback))
                    return
                }

                if (!ColorUtils.isNetworkConnected(hostActivity)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error_resource))
                    callback.accept(false)
                    return
                }

                skinDownloader?.apply {
                    resultCallback = ConditionalCallback2(this@PortraitMenuFragment, callback)
                    showProgress()

                    if (!(depthModel.progress >= 0f)) {
                        depthModel.startDownload(null)
                    }
                }
            }

            else -> callback.accept(true)
        }
    }

    /**
     * A busy detection answers false at once instead of queueing; otherwise setProcessing(true)
     * runs before detection starts.
     */
    fun startFaceDetect(callback: ResultCallback<Boolean>) {
        if (isFaceDetectProcessing) {
            callback.accept(false)
            return
        }
        setProcessing(true)
        prepareFaceDetect(PostedCallback(this, callback))
    }

    /**
     * Receives the captured frame and runs FaceDetectCallable on it through
     * FirstSaveTracker.runOnDetectThread.
     */
    class CaptureCallback(
        private val callback: FaceDetectConsumer
    ) : BitmapCaptureListener {
        override fun onCaptureBitmap(bitmap: Bitmap) {
            Logger2.log("PortraitMenuFragment", "prepareFaceDetectProcess onCaptureBitmap end")
            FirstSaveTracker.runOnDetectThread(FaceDetectCallable(bitmap, callback))
        }
    }

    /**
     * On SUCCESS or FAILED, deleteObservers is called on the detector before answering; any other
     * state only logs and keeps waiting.
     */
    class FaceDetectObserver(
        private val callback: FaceDetectConsumer
    ) : DetectStateObserver() {
        override fun onStateChanged(detectUiState: DetectStatus<*>) {
            when (detectUiState.detectState) {
                FaceDetectState.SUCCESS -> {
                    Logger2.log("PortraitMenuFragment", "FaceDetectStateObserver SUCCESS")
                    FaceDetectProcessorWrapper.getInstance().deleteObservers()

                    // A null or empty item list is treated as no face and answers false.
                    if (detectUiState.items?.isNotEmpty() == true) {
                        callback.accept(true)
                    } else {
                        callback.accept(false)
                    }
                }
                FaceDetectState.FAILED -> {
                    Logger2.log("PortraitMenuFragment", "FaceDetectStateObserver FAILED")
                    FaceDetectProcessorWrapper.getInstance().deleteObservers()
                    callback.accept(false)
                }
                else -> {
                    Logger2.log("PortraitMenuFragment", "FaceDetectStateObserver else")
                }
            }
        }
    }
}
