package gallery

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import adapter.GalleryPhotoAdapter
import adapter.PermissionTipAdapter
import app.animation2.AnimationHelper
import app.ui.base.BaseFragment
import app.events.EventBus as EventBusHelper
import collection.ItemLists
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentGalleryDetailsBinding
import com.alnolix.midaza.utils.normal.ClickLimiter
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.adapter.GalleryDetailsFaceAdapter
import com.zenvafen.filepicker.entity.ImageFile
import common.FaceItemClickListener
import common.GalleryDataObserver
import common.PermissionResultCallback
import common.ProcessingStateObserver
import common.UploadNoticeDialog
import common.ViewModelOwnerProducer
import app.spacing.GridSpacingDecoration
import dialog.ProcessingDialogFragment
import events.DirectorySelectedEvent
import events.GalleryRefreshEvent
import events.GalleryTypeChangedEvent
import executor.TaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.PermissionItemClickHandler
import listeners.PhotoItemClickHandler
import logging.Logger2 as LogUtils
import media.DirectoryCache
import module.RequestModule
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import permission.PermissionUtils
import permissioncheck.PermissionHelper
import prefs.PrefsUtils
import processing.ProcessingState
import runnables.PortraitScrollRunnable
import app.state.RxPreconditions
import shadow.ShadowUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.image.DisplayUtils as ScreenUtils
import utils.VersionUtils
import viewmodel.DetectFacesTask
import app.viewmodel3.GalleryViewModel
import viewmodel.LoadGalleryTask
import viewmodel.LoadImageTask
import viewmodel.LoadSampleImageTask

/**
 * Shows the chosen directory either as a plain photo grid or as a grid of images with faces,
 * picked by RxPreconditions.flags (1 is the face grid). Scroll positions are kept in
 * GalleryState so both grids can be restored after returning to this screen.
 */
class GalleryDetailsFragment : BaseFragment<FragmentGalleryDetailsBinding>() {

    var processingDialog: ProcessingDialogFragment? = null

    var photoAdapter: GalleryPhotoAdapter? = null

    var faceAdapter: GalleryDetailsFaceAdapter? = null

    var permissionTipAdapter: PermissionTipAdapter? = null

    var concatAdapter: ConcatAdapter? = null

    var photoLayoutManager: GridLayoutManager? = null

    var portraitLayoutManager: GridLayoutManager? = null

    /**
     * Set once an image load has started. While it is true, onResume does not clear
     * isImageClicked.
     */
    var hasOpenedImage = false

    /**
     * Lets processImageFile start only one load. It is cleared in onDestroyView and onDetach, and
     * in onResume if no image was opened.
     */
    var isImageClicked = false

    /**
     * initView already loads with reload = true, so the first onResume uses this flag to skip a
     * second reload. onPause clears it.
     */
    var justCreated = false

    /**
     * When set, the next onResume skips the permission-tip refresh and the gallery reload, then
     * clears the flag.
     */
    var skipNextResume = false

    var isActionButtonShown = false

    val viewModel: GalleryViewModel by viewModels(ownerProducer = ViewModelOwnerProducer(this, 1))

    val sampleFiles = ArrayList<ImageFile>()

    val actionButtonRunnable = ActionButtonRunnable(this)

    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this)
        )

    override fun initView(savedInstanceState: Bundle?) {
        justCreated = true
        ClickLimiter.lastClickTime = 0L
        concatAdapter = ConcatAdapter()
        if (VersionUtils.isAtLeastU()) {
            val tipAdapter = PermissionTipAdapter(hostContext())
            permissionTipAdapter = tipAdapter
            // ConcatAdapter shows its adapters in the order they were added. Adding the tip
            // adapter before the photo adapter keeps the permission tip above the photos.
            concatAdapter?.addAdapter(tipAdapter)
            tipAdapter.itemClickListener =
                DebouncedClickListener(500L, PermissionItemClickHandler(this))
            updatePermissionTip()
        }
        // Each cell is a quarter of the screen width to match the 4-column grid. For example, a
        // 1080 px wide screen gives 270 px cells.
        val adapter = GalleryPhotoAdapter(ScreenUtils.getScreenWidth(context) / 4)
        photoAdapter = adapter
        adapter.selectable = false
        adapter.itemClickListener = DebouncedClickListener(1000L, PhotoItemClickHandler(this))
        concatAdapter?.addAdapter(adapter)
        photoLayoutManager = GridLayoutManager(hostContext(), 4)
        val galleryPhoto = dataBinding!!.galleryPhoto
        galleryPhoto.itemAnimator = null
        galleryPhoto.addItemDecoration(GridSpacingDecoration(hostContext()))
        galleryPhoto.layoutManager = photoLayoutManager
        galleryPhoto.adapter = concatAdapter
        ClickLimiter.lastClickTime = 0L
        val newFaceAdapter = GalleryDetailsFaceAdapter(ScreenUtils.getScreenWidth(context) / 4)
        faceAdapter = newFaceAdapter
        newFaceAdapter.setOnItemClickListener(FaceItemClickListener(this))
        portraitLayoutManager = GridLayoutManager(hostContext(), 4)
        val galleryPortrait = dataBinding!!.galleryPortrait
        galleryPortrait.itemAnimator = null
        galleryPortrait.addItemDecoration(GridSpacingDecoration(hostContext()))
        galleryPortrait.layoutManager = portraitLayoutManager
        galleryPortrait.adapter = faceAdapter
        updateGalleryVisibility()
        initProcessingDialog()
        val galleryButtonShadow = dataBinding!!.galleryButtonShadow
        ShadowUtils.applyShadow(
            Color.parseColor("#FFFFFF"),
            resources.getDimension(R.dimen.dp_24).toInt(),
            Color.parseColor("#30000000"),
            galleryButtonShadow
        )
        dataBinding!!.btnGalleryAction.setOnClickListener(GalleryActionClickListener(this, 0))
        dataBinding!!.galleryPhoto.addOnScrollListener(PhotoGalleryScrollListener(this))
        dataBinding!!.galleryPortrait.addOnScrollListener(PortraitGalleryScrollListener(this))
        lifecycleScope.launch(block = GalleryCollectTask(this, null))
        lifecycleScope.launch(block = GalleryObserveTask(this, null))
        viewModel.galleryLiveData.observe(viewLifecycleOwner, Observer(GalleryDataObserver(this, 4)))
        viewModel.processingLiveData.observe(
            viewLifecycleOwner,
            Observer(ProcessingStateObserver(this, 3))
        )
        val galleryViewModel = viewModel
        val sampleProvider = galleryViewModel.sampleProvider
        val module = galleryViewModel.requestModule
        val samples = when (module.ordinal) {
            0 -> sampleProvider.primarySamples
            1 -> sampleProvider.secondarySamples
            else -> emptyList()
        }
        if (samples != null) {
            sampleFiles.addAll(samples)
        }
        // Shows cached images at once, and reload = true also starts LoadGalleryTask to refresh
        // them.
        loadDirectory(RxPreconditions.startIndex, true, true)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentGalleryDetailsBinding {
        return FragmentGalleryDetailsBinding.inflate(inflater, null, false)
    }

    fun hideActionButton() {
        if (isActionButtonShown && isAdded) {
            val dimension = resources.getDimension(R.dimen.dp_70)
            val btnGalleryAction = dataBinding!!.btnGalleryAction
            // Slides the button down by dp_70. The flag is cleared only in the end callback, once
            // the animation finishes.
            AnimationHelper.translateY(btnGalleryAction, 0.0f, dimension) {
                isActionButtonShown = false
            }
        }
    }

    fun showImages(list: List<ImageFile>) {
        // Locks on the fragment so concurrent calls cannot interleave merging a list and
        // submitting it.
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
     * An empty list clears the face grid and, in face mode, shows the no-photo tip. Otherwise
     * detection runs on TaskExecutor and its results come back through the view model.
     */
    fun detectFaces(list: ArrayList<ImageFile>) {
        val adapter = faceAdapter
        if (adapter != null) {
            if (list.isEmpty()) {
                if (RxPreconditions.flags == 1) {
                    showNoPhotoTip(true)
                }
                adapter.updateList(emptyList())
                return
            }
            val galleryViewModel = viewModel
            galleryViewModel.prepareFaceDetection()
            if (!list.isEmpty()) {
                TaskExecutor.execute(DetectFacesTask(galleryViewModel, list))
                return
            }
            galleryViewModel.updateFaceResult(GalleryViewModel.FaceDetectResult(ArrayList(), true))
        }
    }

    fun processImageFile(file: ImageFile, fromPortrait: Boolean) {
        // Sample images skip the size and ratio checks. For real files the size is read from disk
        // and written back into the file.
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
            val module = viewModel.requestModule
            if (width <= 0 || height <= 0) {
                ToastHelper.show(resources.getString(R.string.unsupported_ratio))
                return
            }
            val ratio = width * 1.0f / height
            // EXPAND and CARTOON accept width/height ratios from 0.25 to 4.0, both ends included.
            // A 1000x5000 image (0.2) is rejected, while 4000x1000 (4.0) is accepted.
            if ((module == RequestModule.EXPAND || module == RequestModule.CARTOON) && ratio !in 0.25f..4.0f) {
                ToastHelper.show(resources.getString(R.string.unsupported_ratio))
                return
            }
        }
        // Before loading, both grids' first visible positions and top offsets are saved so they
        // can be restored when the user comes back.
        if (!isImageClicked) {
            isImageClicked = true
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
            hasOpenedImage = true
            val galleryViewModel = viewModel
            val applicationContext = hostActivity().applicationContext
            if (file.isSample) {
                val path = file.path
                val hasDetected = file.hasDetected()
                val hasFace = file.hasFace()
                // The load is launched on the process lifecycle scope with the application
                // context, so it keeps running if this fragment's view is destroyed while the
                // editor opens.
                ProcessLifecycleOwner.get().lifecycleScope.launch(
                    block = LoadSampleImageTask(
                        applicationContext, path, galleryViewModel, null, hasFace, hasDetected, fromPortrait
                    )
                )
                return
            }
            val path = file.path
            val hasDetected = file.hasDetected()
            val hasFace = file.hasFace()
            ProcessLifecycleOwner.get().lifecycleScope.launch(
                block = LoadImageTask(
                    applicationContext, path, galleryViewModel, null, hasFace, hasDetected, fromPortrait
                )
            )
        }
    }

    fun processImageItemClicked(file: ImageFile, fromPortrait: Boolean, view: View) {
        if (!PermissionUtils.hasStoragePermission(hostContext())) {
            if (VersionUtils.isAtLeastT()) {
                ToastHelper.show(resources.getString(R.string.request_photos_videos_rationale))
                return
            }
            ToastHelper.show(resources.getString(R.string.request_storage_rationale))
            return
        }
        lifecycleScope.launch {
            // The file may have been deleted after the grid was built, so its existence is checked
            // off the main thread before editing.
            val canEdit = withContext(Dispatchers.IO) {
                if (file.isSample) true else FileUtils.exists(file.path)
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
                    // For any module other than NORMAL, the upload notice is shown first unless
                    // "key_remove_upload_notice" is stored as false. Because the default is true,
                    // the notice appears until that pref is set to false. Its confirm callback
                    // continues into processImageFile.
                    if (viewModel.requestModule != RequestModule.NORMAL && PrefsUtils.getBoolean(
                            AppApplication.context, "AppData", "getInstance(...)",
                            "key_remove_upload_notice", true
                        )
                    ) {
                        UploadNoticeDialog.show(hostActivity(), { processImageFile(file, fromPortrait) }, null)
                    } else {
                        processImageFile(file, fromPortrait)
                    }
                }
            }
        }
    }

    /**
     * Shows the cached images for the directory at once. With reload set, a fresh gallery load is
     * started. Without it, the list goes through showImages, which merges the samples again.
     */
    fun loadDirectory(index: Int, scroll: Boolean, reload: Boolean) {
        val list = mergeSampleFiles(index, DirectoryCache.getImages(index))
        if (list.isEmpty()) {
            // With an empty directory, the tip appears only when storage permission is missing. If
            // permission is granted, the tip stays hidden.
            showNoPhotoTip(!PermissionUtils.hasStoragePermission(hostContext()))
        } else {
            val galleryType = RxPreconditions.flags
            if (galleryType == 1) {
                // Only files already known to have faces are listed, so the face grid fills before
                // detection runs again.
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
                    adapter.updateList(faceFiles)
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
        if (reload) {
            val galleryViewModel = viewModel
            val activity = hostActivity()
            val loaderManager = LoaderManager.getInstance(this)
            galleryViewModel.viewModelScope.launch(
                block = LoadGalleryTask(galleryViewModel, activity, loaderManager, null)
            )
            return
        }
        showImages(list)
    }

    fun scrollToPhotoGalleryPositionIfNeed(count: Int, scroll: Boolean) {
        val position = RxPreconditions.endIndex
        // -1 means no position was saved, since findFirstVisibleItemPosition returns
        // RecyclerView.NO_POSITION (-1) for an empty grid. Restoring happens only when the saved
        // position fits the new item count and the saved top is at or above the grid's top edge.
        if (position > -1 && position < count) {
            val offset = RxPreconditions.count
            if (offset <= 0) {
                LogUtils.d("scrollToPhotoGalleryPositionIfNeed", "position = $position;offset = $offset")
                // With scroll set, the grid jumps to the position first and then applies the saved
                // offset.
                if (scroll) {
                    photoLayoutManager?.scrollToPosition(position)
                }
                photoLayoutManager?.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    fun scrollToPortraitGalleryPositionIfNeed(count: Int, scroll: Boolean) {
        val position = RxPreconditions.position
        if (position > -1 && position <= count) {
            val offset = RxPreconditions.offset
            if (offset <= 0) {
                LogUtils.d("scrollToPortraitGalleryPositionIfNeed", "position = $position;offset = $offset")
                if (scroll) {
                    portraitLayoutManager?.scrollToPosition(position)
                }
                portraitLayoutManager?.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    fun updateGalleryVisibility() {
        if (RxPreconditions.flags == 1) {
            dataBinding!!.galleryPortrait.visibility = View.VISIBLE
            dataBinding!!.galleryPhoto.visibility = View.GONE
            return
        }
        dataBinding!!.galleryPortrait.visibility = View.GONE
        dataBinding!!.galleryPhoto.visibility = View.VISIBLE
    }

    fun showNoPhotoTip(show: Boolean) {
        if (show) {
            dataBinding!!.noPhotoTip.visibility = View.VISIBLE
            return
        }
        dataBinding!!.noPhotoTip.visibility = View.GONE
    }

    /**
     * Clears the click guard so a recreated view accepts clicks again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isImageClicked = false
        viewModel.processingLiveData.j(ProcessingState(false, 12, "", false, false))
    }

    override fun onDetach() {
        super.onDetach()
        isImageClicked = false
        // Drops any pending action-button update so it cannot run against a detached fragment.
        mainHandler.removeCallbacks(actionButtonRunnable)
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
    fun onEvent(event: GalleryTypeChangedEvent) {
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
        dataBinding!!.galleryPhoto.stopScroll()
        dataBinding!!.galleryPortrait.stopScroll()
        hideActionButton()
        updateGalleryVisibility()
        loadDirectory(RxPreconditions.startIndex, false, true)
    }

    override fun onPause() {
        super.onPause()
        justCreated = false
    }

    override fun onResume() {
        super.onResume()
        if (!hasOpenedImage) {
            isImageClicked = false
        }
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        if (justCreated) {
            justCreated = false
            return
        }
        updatePermissionTip()
        val galleryViewModel = viewModel
        val activity = hostActivity()
        val loaderManager = LoaderManager.getInstance(this)
        galleryViewModel.viewModelScope.launch(
            block = LoadGalleryTask(galleryViewModel, activity, loaderManager, null)
        )
    }

    fun initProcessingDialog() {
        // After recreation, the child fragment manager may already hold the dialog under this tag.
        // Reusing it avoids showing a second instance.
        val fragment = childFragmentManager.findFragmentByTag("ProcessingDialogFragment")
        val dialog = fragment as? ProcessingDialogFragment
        if (dialog != null) {
            processingDialog = dialog
            return
        }
        if (processingDialog == null) {
            val newDialog = ProcessingDialogFragment()
            processingDialog = newDialog
            // Not cancelable, so back presses and outside touches do not dismiss it while
            // processing runs.
            newDialog.isCancelable = false
        }
    }

    fun updatePermissionTip() {
        if (VersionUtils.isAtLeastU()) {
            val context = hostContext()
            val isAtLeastT = VersionUtils.isAtLeastT()
            val permissions = if (VersionUtils.isAtLeastU()) {
                PermissionUtils.PARTIAL_MEDIA_PERMISSIONS
            } else if (isAtLeastT) {
                PermissionUtils.MEDIA_PERMISSIONS
            } else {
                PermissionUtils.STORAGE_PERMISSIONS
            }
            // Once access is granted, the tip row is removed and a refresh event is posted so the
            // gallery reloads with the newly visible media.
            if (PermissionHelper.hasPermissions(context, permissions)) {
                permissionTipAdapter?.submitList(emptyList())
                EventBusHelper.getInstance().post(GalleryRefreshEvent())
                return
            }
            permissionTipAdapter?.submitList(ItemLists.of(0))
        }
    }

    /**
     * Always returns a new list and leaves the input unchanged. Removal relies on ImageFile
     * equality. Example: with samples [s1, s2], index 0 with permission and list [a, b], the
     * result is [s1, s2, a, b]. With index 3 the result is [a, b], with any samples removed.
     */
    fun mergeSampleFiles(index: Int, list: List<ImageFile>): ArrayList<ImageFile> {
        val result = ArrayList(list)
        val samples = sampleFiles
        // Sample images are only shown in the first directories while storage access is granted
        if (index != 0 && index != -1 || !PermissionUtils.hasStoragePermission(hostContext())) {
            result.removeAll(samples)
            return result
        }
        // The containsAll check keeps merging repeatable: a list that already holds the samples is
        // returned unchanged, so samples are never inserted twice.
        if (!result.containsAll(samples)) {
            result.addAll(0, samples)
        }
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DirectorySelectedEvent) {
        val index = event.index
        val directory = event.directory
        dataBinding!!.galleryPhoto.stopScroll()
        dataBinding!!.galleryPortrait.stopScroll()
        // Reselecting the current directory only stops scrolling.
        if (!event.changed) {
            return
        }
        viewModel.selectDirectory(directory, index)
        loadDirectory(index, false, false)
        if (RxPreconditions.flags == 1) {
            // The scroll is posted 200 ms later, after loadDirectory has submitted the new list.
            dataBinding!!.galleryPortrait.postDelayed(PortraitScrollRunnable(this, 1), 200L)
            return
        }
        dataBinding!!.galleryPhoto.postDelayed(PhotoScrollRunnable(this, 0), 200L)
    }

    companion object {
        @JvmStatic
        fun updateActionButton(fragment: GalleryDetailsFragment, manager: GridLayoutManager?) {
            fragment.mainHandler.removeCallbacks(fragment.actionButtonRunnable)
            val position = manager?.findFirstVisibleItemPosition()
            if (position != null) {
                // The button slides in once the first visible item is past position 24, which is
                // more than six rows of the 4-column grid. At position 24 or earlier it is hidden.
                if (position > 24) {
                    if (!fragment.isActionButtonShown && fragment.isAdded) {
                        val dimension = fragment.resources.getDimension(R.dimen.dp_70)
                        val btnGalleryAction = fragment.dataBinding!!.btnGalleryAction
                        AnimationHelper.translateY(btnGalleryAction, dimension, 0.0f) {
                            fragment.isActionButtonShown = true
                        }
                    }
                } else {
                    fragment.hideActionButton()
                }
            }
        }
    }
}
