/*
 * Shows the images of one directory in one of two 4-column grids: a photo grid fed straight from
 * the cached list, or a face grid filled by a face-detection task whose results arrive through the
 * view model's events. loadDirectory shows the cached files at once and can start a
 * GalleryRetrievalTask whose results come back later. A tapped item passes permission, file and
 * load-state checks before processImageFile starts one parse task in the process-wide scope.
 * Scroll positions of both grids are written to RxPreconditions whenever the screen is left or an
 * image is opened, and the scrollTo…IfNeed methods read them back. A floating action button slides
 * in once the visible grid is scrolled past item 24.
 */
package gallery

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.GalleryAdapter
import app.editor.adapter.AddMorePhotoAdapter
import app.animation2.AnimationHelper
import app.ui.base.BaseFragment
import app.events.EventBus
import app.background.FloatCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentGalleryDetailsBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.adapter.GalleryDetailsFaceAdapter
import com.zenvafen.filepicker.entity.ImageFile
import app.ui.edit.ItemClickHandler
import app.ui.edit.FragmentActionHandler6
import app.ui.edit.MapResultHandler
import app.ui.edit.GuideAnimationCallback
import app.ui.edit.DialogFactory
import app.ui.edit.ProviderLambda
import app.spacing.GridSpacingDecoration
import app.dialog4.ProcessingDialog
import event.DirectorySelectedEvent
import app.events.model.PermissionSettingCloseEvent
import app.events.model.GalleryTabChangedEvent
import app.analytics2.FirstSaveTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listener3.PermissionRequestListener
import app.listener3.AdapterHolderListener
import logging.Logger2
import app.curve.GalleryCache
import app.types.EditMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.imageutil.PermissionGroups
import permissions.PermissionUtils
import app.util2.PrefsHelper
import app.result.ImageParseState
import app.coordinator.ScrollRunnable
import app.state.RxPreconditions
import shadow.ShadowUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.image.DisplayUtils
import app.image.BuildVersion
import app.viewmodel3.FaceDetectionTask
import app.viewmodel3.GalleryViewModel
import app.viewmodel3.GalleryRetrievalTask
import app.viewmodel3.GalleryParseNewImageTask
import app.viewmodel3.GalleryParseRawImageTask

/**
 * Shows the chosen directory either as a plain photo grid or as a grid of images with faces,
 * picked by RxPreconditions.flags (1 is the face grid). Scroll positions are kept in
 * GalleryState so both grids can be restored after returning to this screen.
 */
class GalleryDetailsFragment : BaseFragment<FragmentGalleryDetailsBinding>() {

    /**
     * Reused from the child fragment manager by tag when it survived recreation; otherwise
     * setupProcessingDialog creates it non-cancelable. This class never shows it.
     */
    var processingDialog: ProcessingDialog? = null

    /**
     * Receives lists through submitList from loadDirectory and onImagesLoaded. It sits after the
     * permission tip adapter inside concatAdapter, so while the tip holds its single item,
     * photo-grid positions are shifted by one.
     */
    var photoAdapter: GalleryAdapter? = null

    /**
     * Receives the cached face subset from loadDirectory and detection results from the view-model
     * collector. detectFaces empties it when it gets an empty list.
     */
    var faceAdapter: GalleryDetailsFaceAdapter? = null

    /**
     * Created only on Android 14 and later; checkPermissionAndLoad gives it one item while
     * permissions are missing and no items once they are granted.
     */
    var permissionTipAdapter: AddMorePhotoAdapter? = null

    /**
     * Joins the tip adapter, which is added first when present, and the photo adapter, so the tip
     * scrolls as the head of the photo grid.
     */
    var concatAdapter: ConcatAdapter? = null

    /**
     * The photo grid's layout manager; its first visible position and that item's top are saved
     * into RxPreconditions.endIndex and count.
     */
    var photoLayoutManager: GridLayoutManager? = null

    /**
     * The face grid's layout manager; its first visible position and that item's top go to
     * RxPreconditions.position and offset.
     */
    var portraitLayoutManager: GridLayoutManager? = null

    /**
     * Set once an image load has started. While it is true, onResume does not clear
     * loadStarted.
     */
    var hasOpenedImage = false

    /**
     * Guards processImageFile so that only the first accepted tap starts a parse task.
     * onDestroyView and onDetach clear it, and so does onResume unless hasOpenedImage is set.
     */
    var loadStarted = false

    /**
     * Set in setupViews so the first onResume after creation skips the reload that setupViews
     * already started. Either that onResume or onPause clears it.
     */
    var justCreated = false

    /**
     * When true, the next onResume clears it and returns before the permission check and the
     * reload; this class only reads and clears it.
     */
    var skipResumeRefresh = false

    /**
     * Becomes true only when the show animation reports 1f and false only when the hide animation
     * does, so a show or hide is not started again while the button is already in that state.
     */
    var isActionButtonShown = false

    /**
     * Scoped to the ViewModelStoreOwner that ProviderLambda(this, 1) returns rather than to this
     * fragment, so the view model and its scope can outlive this view.
     */
    val viewModel: GalleryViewModel by viewModels(ownerProducer = { ProviderLambda(this, 1).invoke() as ViewModelStoreOwner })

    /**
     * Filled once in setupViews according to pageMode; mergeSampleFiles prepends these files to a
     * directory list or strips them from it.
     */
    val sampleFiles = ArrayList<ImageFile>()

    /**
     * Removed from handler in onDetach and at the start of every updateActionButton call, so a
     * queued post does not run after the state it was queued for has changed.
     */
    val actionButtonRunnable = DeferredCall(this)

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created; each result map goes to MapResultHandler.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { MapResultHandler(this).onResult(it) }

    /**
     * The order matters here. The tip adapter goes into concatAdapter before the photo adapter so
     * it heads the list. Both grids are set up before data arrives, and sampleFiles is filled
     * before loadDirectory, because mergeSampleFiles reads it.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        justCreated = true
        ClickUtils.lastClickTime = 0L
        concatAdapter = ConcatAdapter()
        // On older versions concatAdapter holds only the photo adapter and no permission check is
        // made here.
        if (BuildVersion.isAtLeastAndroid14()) {
            val tipAdapter = AddMorePhotoAdapter(hostContext())
            permissionTipAdapter = tipAdapter
            concatAdapter?.addAdapter(tipAdapter)
            // Taps on the tip row are debounced at 500 ms before reaching
            // PermissionRequestListener; photo taps below use 1000 ms.
            tipAdapter.setOnItemClickListener(DebouncedClickListener<Int>(500L, PermissionRequestListener(this)))
            checkPermissionAndLoad()
        }
        // The cell size is a quarter of the screen width, matching the 4 columns; a 1080 px wide
        // screen gives 270.
        val adapter = GalleryAdapter(DisplayUtils.getScreenWidth(context) / 4)
        photoAdapter = adapter
        adapter.isSelectable = false
        adapter.setOnItemClickListener(DebouncedClickListener<Any>(1000L, AdapterHolderListener(this)))
        concatAdapter?.addAdapter(adapter)
        photoLayoutManager = GridLayoutManager(hostContext(), 4)
        val galleryPhoto = binding.galleryPhoto
        // With no item animator, replacing a whole list does not animate item changes.
        galleryPhoto.itemAnimator = null
        galleryPhoto.addItemDecoration(GridSpacingDecoration(hostContext()))
        galleryPhoto.layoutManager = photoLayoutManager
        galleryPhoto.adapter = concatAdapter
        ClickUtils.lastClickTime = 0L
        val newFaceAdapter = GalleryDetailsFaceAdapter(DisplayUtils.getScreenWidth(context) / 4)
        faceAdapter = newFaceAdapter
        newFaceAdapter.setOnItemClickListener(ItemClickHandler(this))
        portraitLayoutManager = GridLayoutManager(hostContext(), 4)
        val galleryPortrait = binding.galleryPortrait
        galleryPortrait.itemAnimator = null
        galleryPortrait.addItemDecoration(GridSpacingDecoration(hostContext()))
        galleryPortrait.layoutManager = portraitLayoutManager
        galleryPortrait.adapter = faceAdapter
        // Runs before any list arrives, so only the grid that matches RxPreconditions.flags is
        // shown from the start.
        updateGalleryVisibility()
        setupProcessingDialog()
        val galleryButtonShadow = binding.galleryButtonShadow
        ShadowUtils.applyShadow(
            Color.parseColor("#FFFFFF"),
            resources.getDimension(R.dimen.dp_24).toInt(),
            Color.parseColor("#30000000"),
            galleryButtonShadow
        )
        // The action button takes the visible grid back to its top.
        binding.btnGalleryAction.setOnClickListener {
            if (RxPreconditions.flags == 1) {
                binding.galleryPortrait.post(PostedAction(this, 0))
            } else {
                photoLayoutManager?.scrollToPositionWithOffset(0, 0)
            }
            hideActionButton()
        }
        // One listener serves both grids; every scroll step re-checks the first visible item to
        // decide whether the action button should be shown.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateEditButton()
            }
        }
        binding.galleryPhoto.addOnScrollListener(scrollListener)
        binding.galleryPortrait.addOnScrollListener(scrollListener)
        viewLifecycleOwner.lifecycleScope.launch { SubscribeLoadingDialogJob(this@GalleryDetailsFragment)() }
        // Face detection results fill the face grid as they come in.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so no
            // event is applied to a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { data ->
                    if (RxPreconditions.flags == 1 && data.isFinished) {
                        showNoPhotoTip(data.files.isEmpty())
                    }
                    faceAdapter?.updateFiles(data.files)
                    // Runs on every batch, so the saved face-grid position is applied once the
                    // list has grown past it; scroll is false, so only the offset jump is made.
                    scrollToPortraitGalleryPositionIfNeed(data.files.size, false)
                }
            }
        }
        viewModel.selectedGallery.observe(viewLifecycleOwner) { FragmentActionHandler6(this, 4).invoke(it) }
        viewModel.faceDetectState.observe(viewLifecycleOwner) { GuideAnimationCallback(this, 3).invoke(it) }
        val galleryViewModel = viewModel
        val sampleProvider = galleryViewModel.repository
        val module = galleryViewModel.pageMode
        // Ordinal 0 takes sampleImages and 1 takes blurSampleImages; every other mode has no
        // samples.
        val samples = when (module.ordinal) {
            0 -> sampleProvider.sampleImages
            1 -> sampleProvider.blurSampleImages
            else -> emptyList()
        }
        if (samples != null) {
            sampleFiles.addAll(samples)
        }
        // Uses the saved directory with scroll and reload both true: the cached list is shown and
        // restored at once, and a fresh retrieval is started.
        loadDirectory(RxPreconditions.startIndex, true, true)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentGalleryDetailsBinding {
        return FragmentGalleryDetailsBinding.inflate(inflater, null, false)
    }

    /**
     * Slides the button from 0 down by dp_70; the isAdded check keeps resources and binding from
     * being used on a detached fragment.
     */
    fun hideActionButton() {
        if (isActionButtonShown && isAdded) {
            val dimension = resources.getDimension(R.dimen.dp_70)
            val btnGalleryAction = binding.btnGalleryAction
            AnimationHelper.animateTranslationY(btnGalleryAction, 0.0f, dimension, FloatCallback {
                if (it == 1f) isActionButtonShown = false
            })
        }
    }

    /**
     * Synchronized on the fragment so two callers cannot interleave merging and submitting.
     * Samples are merged for the current startIndex. Type 1 goes to detectFaces, whose results
     * arrive later through viewModel.events; other types are submitted to the photo grid directly.
     */
    fun onImagesLoaded(list: List<ImageFile>) {
        synchronized(this) {
            val images = mergeSampleFiles(RxPreconditions.startIndex, list)
            val galleryType = RxPreconditions.flags
            // Gallery type 1 shows the portrait (face) gallery
            if (galleryType == 1) {
                detectFaces(images)
            } else {
                val adapter = photoAdapter
                if (adapter != null) {
                    if (galleryType != 1) {
                        showNoPhotoTip(images.isEmpty())
                    }
                    adapter.submitList(images)
                    scrollToPhotoGalleryPositionIfNeed(images.size, false)
                }
            }
        }
    }

    /**
     * An empty list shows the tip and clears the face grid without starting a task. Otherwise any
     * pending task is cancelled and a FaceDetectionTask runs on the detection thread; its output
     * reaches the face grid through the collector in setupViews.
     */
    fun detectFaces(list: ArrayList<ImageFile>) {
        val adapter = faceAdapter
        if (adapter != null) {
            if (list.isEmpty()) {
                if (RxPreconditions.flags == 1) {
                    showNoPhotoTip(true)
                }
                adapter.updateFiles(emptyList())
                return
            }
            val galleryViewModel = viewModel
            galleryViewModel.cancelPendingTask()
            if (!list.isEmpty()) {
                FirstSaveTracker.runOnDetectThread(FaceDetectionTask(galleryViewModel, list))
                return
            }
            galleryViewModel.updateFaceGalleryData(GalleryViewModel.FaceGalleryData(ArrayList(), true))
        }
    }

    /**
     * Files that are not samples are checked first. Their real size is read and stored on the
     * file, and a missing or non-positive size ends with a toast. In EXPAND and CARTOON modes the
     * width-to-height ratio must lie between 0.25 and 4: 1000x5000 gives 0.2 and is rejected,
     * while 3000x1000 gives 3 and passes. Samples skip all of these checks.
     */
    fun processImageFile(file: ImageFile, fromPortrait: Boolean) {
        if (!file.isSample) {
            val size = ImageUtils.getImageSize(hostActivity(), file.path)
            if (size == null) {
                ToastHelper.show(resources.getString(R.string.load_file_error))
                return
            }
            file.width = size.width
            file.height = size.height
            val width = file.width
            val height = file.height
            val module = viewModel.pageMode
            if (width <= 0 || height <= 0) {
                ToastHelper.show(resources.getString(R.string.unsupported_ratio))
                return
            }
            val ratio = width * 1.0f / height
            if ((module == EditMode.EXPAND || module == EditMode.CARTOON) && ratio !in 0.25f..4.0f) {
                ToastHelper.show(resources.getString(R.string.unsupported_ratio))
                return
            }
        }
        // Later taps do nothing until loadStarted is cleared by onResume, onDestroyView or
        // onDetach.
        if (!loadStarted) {
            loadStarted = true
            val portraitManager = portraitLayoutManager
            if (portraitManager != null) {
                // Both grids' positions are saved before leaving, so loadDirectory can restore
                // them when this screen is shown again.
                RxPreconditions.position = portraitManager.findFirstVisibleItemPosition()
                val view = portraitManager.findViewByPosition(RxPreconditions.position)
                if (view != null) {
                    RxPreconditions.offset = view.top
                }
            }
            val photoManager = photoLayoutManager
            if (photoManager != null) {
                RxPreconditions.endIndex = photoManager.findFirstVisibleItemPosition()
                val view = photoManager.findViewByPosition(RxPreconditions.endIndex)
                if (view != null) {
                    RxPreconditions.count = view.top
                }
            }
            hasOpenedImage = true
            val galleryViewModel = viewModel
            // The task gets the application context, so it holds no reference to the activity.
            val applicationContext = hostActivity().applicationContext
            // Sample files go to the raw-image task and the others to the new-image task; both get
            // the detection flags as read at tap time.
            if (file.isSample) {
                val path = file.path
                val hasDetected = file.hasDetected()
                val hasFace = file.hasFace()
                // The process-wide scope keeps the parse running after this fragment's view or
                // lifecycle ends.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    GalleryParseRawImageTask(
                        applicationContext, path, galleryViewModel, hasFace, hasDetected, fromPortrait
                    ).execute()
                }
                return
            }
            val path = file.path
            val hasDetected = file.hasDetected()
            val hasFace = file.hasFace()
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                GalleryParseNewImageTask(
                    applicationContext, path, galleryViewModel, hasFace, hasDetected, fromPortrait
                ).execute()
            }
        }
    }

    /**
     * Without media permissions, only a version-specific toast is shown. File existence is checked
     * on the IO dispatcher, and samples always count as present. Only then is the item view's
     * load-state tag read, and any tag value other than -1, 0 or 1 does nothing.
     */
    fun processImageItemClicked(file: ImageFile, fromPortrait: Boolean, view: View) {
        if (!PermissionGroups.hasMediaPermissions(hostContext())) {
            if (BuildVersion.isAtLeastAndroid13()) {
                ToastHelper.show(resources.getString(R.string.request_photos_videos_rationale))
                return
            }
            ToastHelper.show(resources.getString(R.string.request_storage_rationale))
            return
        }
        lifecycleScope.launch {
            val canEdit = withContext(Dispatchers.IO) {
                if (file.isSample) true else FileUtils.isFileValid(file.path)
            }
            if (!canEdit) {
                ToastHelper.show(resources.getString(R.string.original_image_not_found))
                return@launch
            }
            // The item view's tag holds its load state: -1 failed, 0 loading, 1 ready
            when (view.tag as Int) {
                -1 -> ToastHelper.show(resources.getString(R.string.load_file_error))
                0 -> ToastHelper.show(resources.getString(R.string.gallery_image_loading))
                1 -> {
                    // Outside NORMAL mode, the upload notice dialog is shown while the stored flag
                    // is true, and it defaults to true; confirming runs processImageFile, and
                    // dismissing runs an empty action.
                    if (viewModel.pageMode != EditMode.NORMAL && PrefsHelper.readPrefBoolean(
                            AppApplication.mContext, "AppData", "getInstance(...)",
                            "key_remove_upload_notice", true
                        )
                    ) {
                        DialogFactory.showUploadNoticeDialog(hostActivity(), Runnable { processImageFile(file, fromPortrait) }, Runnable { })
                    } else {
                        processImageFile(file, fromPortrait)
                    }
                }
            }
        }
    }

    /**
     * Shows the cached images for the directory at once. With reload set, a fresh gallery load is
     * started. Without it, the list goes through onImagesLoaded, which merges the samples again.
     */
    fun loadDirectory(index: Int, scroll: Boolean, reload: Boolean) {
        // The samples are merged here as well, so the reload path shows them at once too.
        val list = mergeSampleFiles(index, GalleryCache.getDirectoryFiles(index))
        // An empty list shows the tip only when media permissions are missing; an empty directory
        // with permissions granted leaves the tip as it was.
        if (list.isEmpty()) {
            showNoPhotoTip(!PermissionGroups.hasMediaPermissions(hostContext()))
        } else {
            val galleryType = RxPreconditions.flags
            if (galleryType == 1) {
                // The face grid uses only cached files already marked hasFace; no detection runs
                // on this path.
                val faceFiles = ArrayList<ImageFile>()
                for (file in list) {
                    if (file.hasFace()) {
                        faceFiles.add(file)
                    }
                }
                val adapter = faceAdapter
                if (adapter != null) {
                    if (RxPreconditions.flags == 1) {
                        showNoPhotoTip(faceFiles.isEmpty())
                    }
                    adapter.updateFiles(faceFiles)
                    scrollToPortraitGalleryPositionIfNeed(faceFiles.size, scroll)
                }
            } else {
                val adapter = photoAdapter
                if (adapter != null) {
                    if (galleryType != 1) {
                        showNoPhotoTip(list.isEmpty())
                    }
                    adapter.submitList(list)
                    scrollToPhotoGalleryPositionIfNeed(list.size, scroll)
                }
            }
        }
        // The retrieval task runs in the view model's scope, so it is not cancelled with this
        // view. Its results arrive later, and onImagesLoaded is skipped here.
        if (reload) {
            val galleryViewModel = viewModel
            val activity = hostActivity()
            val loaderManager = LoaderManager.getInstance(this)
            galleryViewModel.viewModelScope.launch {
                GalleryRetrievalTask(galleryViewModel, activity, loaderManager).execute()
            }
            return
        }
        // The list goes through a second merge, which adds nothing new: mergeSampleFiles prepends
        // the samples only when they are not all present already.
        onImagesLoaded(list)
    }

    /**
     * The saved position is applied only when it lies inside the new list and the saved top is at
     * or above the grid's top edge. With endIndex 40, count -60 and 100 items, the grid scrolls to
     * 40 with its top at -60. A saved position of -1 or 40 with only 30 items is skipped. With
     * scroll true, a plain jump is made before the offset jump.
     */
    fun scrollToPhotoGalleryPositionIfNeed(count: Int, scroll: Boolean) {
        val position = RxPreconditions.endIndex
        if (position > -1 && position < count) {
            val offset = RxPreconditions.count
            if (offset <= 0) {
                Logger2.d("scrollToPhotoGalleryPositionIfNeed", "position = $position;offset = $offset")
                if (scroll) {
                    photoLayoutManager?.scrollToPosition(position)
                }
                photoLayoutManager?.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    /**
     * Works like the photo version, reading RxPreconditions.position and offset and applying them
     * to the face grid.
     */
    fun scrollToPortraitGalleryPositionIfNeed(count: Int, scroll: Boolean) {
        val position = RxPreconditions.position
        if (position > -1 && position < count) {
            val offset = RxPreconditions.offset
            if (offset <= 0) {
                Logger2.d("scrollToPortraitGalleryPositionIfNeed", "position = $position;offset = $offset")
                if (scroll) {
                    portraitLayoutManager?.scrollToPosition(position)
                }
                portraitLayoutManager?.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    /** Shows or hides the action button for the grid now on screen. */
    fun updateEditButton() {
        updateActionButton(this, if (RxPreconditions.flags == 1) portraitLayoutManager else photoLayoutManager)
    }

    /**
     * The hidden grid is set to GONE, so only one grid takes layout space and receives touches.
     */
    fun updateGalleryVisibility() {
        if (RxPreconditions.flags == 1) {
            binding.galleryPortrait.visibility = View.VISIBLE
            binding.galleryPhoto.visibility = View.GONE
            return
        }
        binding.galleryPortrait.visibility = View.GONE
        binding.galleryPhoto.visibility = View.VISIBLE
    }

    fun showNoPhotoTip(show: Boolean) {
        if (show) {
            binding.noPhotoTip.visibility = View.VISIBLE
            return
        }
        binding.noPhotoTip.visibility = View.GONE
    }

    /**
     * Replaces the face-detect state with a silent value, so an observer added by a later
     * setupViews receives this value instead of the last parse state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadStarted = false
        viewModel.faceDetectState.value = ImageParseState(false, "", silence = true)
    }

    /**
     * Cancels a queued action-button post and saves both grids' first visible position and top, so
     * the next instance can restore them.
     */
    override fun onDetach() {
        super.onDetach()
        loadStarted = false
        handler.removeCallbacks(actionButtonRunnable)
        val portraitManager = portraitLayoutManager
        if (portraitManager != null) {
            RxPreconditions.position = portraitManager.findFirstVisibleItemPosition()
            val view = portraitManager.findViewByPosition(RxPreconditions.position)
            if (view != null) {
                RxPreconditions.offset = view.top
            }
        }
        val photoManager = photoLayoutManager
        if (photoManager != null) {
            RxPreconditions.endIndex = photoManager.findFirstVisibleItemPosition()
            val view = photoManager.findViewByPosition(RxPreconditions.endIndex)
            if (view != null) {
                RxPreconditions.count = view.top
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GalleryTabChangedEvent) {
        // RxPreconditions.flags already holds the new type here. When leaving the face grid,
        // its position is saved before it is hidden and reloaded.
        if (RxPreconditions.flags != 1) {
            val portraitManager = portraitLayoutManager
            if (portraitManager != null) {
                RxPreconditions.position = portraitManager.findFirstVisibleItemPosition()
                val view = portraitManager.findViewByPosition(RxPreconditions.position)
                if (view != null) {
                    RxPreconditions.offset = view.top
                }
            }
        }
        // Stopping any fling first means the next saved or restored position does not move under a
        // running scroll.
        binding.galleryPhoto.stopScroll()
        binding.galleryPortrait.stopScroll()
        hideActionButton()
        updateGalleryVisibility()
        // The grid is reloaded without the extra jump but with a fresh retrieval, since the newly
        // shown grid may be stale.
        loadDirectory(RxPreconditions.startIndex, false, true)
    }

    override fun onPause() {
        super.onPause()
        // Covers the case where skipResumeRefresh consumed the first resume: without this,
        // justCreated would stay true and swallow the next real refresh.
        justCreated = false
    }

    /**
     * loadStarted is cleared before the early returns, so skipped resumes still allow a new tap.
     * Only a full resume re-checks permissions and starts a retrieval.
     */
    override fun onResume() {
        super.onResume()
        if (!hasOpenedImage) {
            loadStarted = false
        }
        if (skipResumeRefresh) {
            skipResumeRefresh = false
            return
        }
        if (justCreated) {
            justCreated = false
            return
        }
        checkPermissionAndLoad()
        val galleryViewModel = viewModel
        val activity = hostActivity()
        val loaderManager = LoaderManager.getInstance(this)
        galleryViewModel.viewModelScope.launch {
            GalleryRetrievalTask(galleryViewModel, activity, loaderManager).execute()
        }
    }

    /**
     * Looks up the dialog by tag first, so after recreation the existing fragment is kept instead
     * of a second one being made.
     */
    fun setupProcessingDialog() {
        val fragment = childFragmentManager.findFragmentByTag("ProcessingDialogFragment")
        val dialog = fragment as? ProcessingDialog
        if (dialog != null) {
            processingDialog = dialog
            return
        }
        if (processingDialog == null) {
            val newDialog = ProcessingDialog()
            processingDialog = newDialog
            newDialog.isCancelable = false
        }
    }

    /**
     * When every needed permission is granted, the tip list is emptied and a
     * PermissionSettingCloseEvent is posted; otherwise the tip gets a single item.
     */
    fun checkPermissionAndLoad() {
        if (BuildVersion.isAtLeastAndroid14()) {
            val context = hostContext()
            val isAtLeastT = BuildVersion.isAtLeastAndroid13()
            val permissions = if (BuildVersion.isAtLeastAndroid14()) {
                PermissionGroups.mediaImagesAndVisualPermissions
            } else if (isAtLeastT) {
                PermissionGroups.readMediaImagesPermissions
            } else {
                PermissionGroups.legacyStoragePermissions
            }
            if (PermissionUtils.hasPermissions(context, permissions)) {
                permissionTipAdapter?.submitList(emptyList())
                EventBus.getInstance().post(PermissionSettingCloseEvent())
                return
            }
            permissionTipAdapter?.submitList(listOf(0))
        }
    }

    /**
     * Works on a copy, so the caller's list is never changed. Samples are prepended only for index
     * 0 or -1 with media permissions, and only when not all are present, so merging twice does not
     * duplicate them. Any other index, such as 2, or missing permissions strip them. Both paths
     * depend on ImageFile equality.
     */
    fun mergeSampleFiles(index: Int, list: List<ImageFile>): ArrayList<ImageFile> {
        val result = ArrayList(list)
        val samples = sampleFiles
        // Sample images are only shown in the first directories while storage access is granted
        if (index != 0 && index != -1 || !PermissionGroups.hasMediaPermissions(hostContext())) {
            result.removeAll(samples)
            return result
        }
        if (!result.containsAll(samples)) {
            result.addAll(0, samples)
        }
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DirectorySelectedEvent) {
        val index = event.index
        val directory = event.directory
        binding.galleryPhoto.stopScroll()
        binding.galleryPortrait.stopScroll()
        // Scrolling is stopped even when the directory is unchanged; only a real change saves the
        // selection and reloads.
        if (!event.changed) {
            return
        }
        GalleryViewModel.saveSelection(directory, index)
        // Uses the cached list without a fresh retrieval; loadDirectory then hands the list to
        // onImagesLoaded.
        loadDirectory(index, false, false)
        if (RxPreconditions.flags == 1) {
            binding.galleryPortrait.postDelayed(ScrollRunnable(this, 1), 200L)
            return
        }
        // 200 ms after posting, the photo grid jumps to its first row for the new directory.
        binding.galleryPhoto.postDelayed({ photoLayoutManager?.scrollToPositionWithOffset(0, 0) }, 200L)
    }

    /**
     * Cancels any queued action-button post first. With a null manager nothing else happens. A
     * first visible position above 24, such as 25, slides the button up from dp_70 to 0 unless it
     * is already shown or the fragment is detached. A position of 24 or less hides it.
     */
    companion object {
        @JvmStatic
        fun updateActionButton(fragment: GalleryDetailsFragment, manager: GridLayoutManager?) {
            fragment.handler.removeCallbacks(fragment.actionButtonRunnable)
            val position = manager?.findFirstVisibleItemPosition()
            if (position != null) {
                if (position > 24) {
                    if (!fragment.isActionButtonShown && fragment.isAdded) {
                        val dimension = fragment.resources.getDimension(R.dimen.dp_70)
                        val btnGalleryAction = fragment.binding.btnGalleryAction
                        AnimationHelper.animateTranslationY(btnGalleryAction, dimension, 0.0f, FloatCallback {
                            if (it == 1f) fragment.isActionButtonShown = true
                        })
                    }
                } else {
                    fragment.hideActionButton()
                }
            }
        }
    }
}
