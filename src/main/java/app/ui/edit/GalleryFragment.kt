/*
 * Runs a bottom-sheet photo picker. It sizes the sheet and grid from the screen height, and fills
 * a four-column RecyclerView through a ConcatAdapter; on Android 14+ an "add more photos" entry
 * comes before the photos. The grid follows ImageSelectionViewModel LiveData: setupViews pushes
 * any cached directories into the view model and then starts a media scan, and the observers
 * refresh the list and title. Taps on the grid, action button or guide container close an open
 * GalleryGroupFragment child. isActive and skipResume decide whether onResume rescans.
 */
package app.ui.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation2.AnimationHelper
import app.background.FloatCallback
import app.curve.GalleryCache
import app.image.DisplayUtils
import app.edit2.FaceEngine
import app.editor.adapter.AddMorePhotoAdapter
import app.editor.adapter.GalleryAdapter
import app.image.BuildVersion
import app.imageutil.PermissionGroups
import androidx.loader.app.LoaderManager
import app.navigation.FragmentNavigator
import app.net.throttleClicks
import permissions.PermissionUtils
import shadow.ShadowUtils
import app.spacing.GridSpacingDecoration
import app.ui.base.BaseFragment
import app.ui.view.dpToPixels
import app.viewmodel3.ImageSelectionViewModel
import com.alnolix.midaza.databinding.FragmentImageSelectionLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import midaza.bodyeditor.faceapp.R

class GalleryFragment : BaseFragment<FragmentImageSelectionLayoutBinding>() {

  var photoAdapter: GalleryAdapter? = null
  private var concatAdapter: ConcatAdapter? = null
  private var addMorePhotoAdapter: AddMorePhotoAdapter? = null
  var gridLayoutManager: GridLayoutManager? = null
  lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

  /**
   * Height of the sheet part that stays below the screen when collapsed to its 307dp peek; used as
   * grid bottom padding so the last rows can scroll into the visible area.
   */
  var galleryHeight = 0

  /**
   * Holds the first fully visible adapter position from the previous scroll callback, not a
   * height.
   */
  var lastHeight = 0
  /**
   * hideActionButton runs only while this is true, and clears it when the slide finishes.
   */
  var isArrowAnimating = false
  /**
   * Gate for closeChildFragment; false until setupViews runs.
   */
  private var canCollapse = false
  /**
   * When set, the next onResume only marks the fragment active and skips the rescan.
   */
  var skipResume = false
  /**
   * True from setup or resume until pause; stops a resume right after setup from scanning twice,
   * and gates the add-more refresh in the details observer.
   */
  private var isActive = false

  /**
   * The owner is the fragment itself, so the view model is scoped to this fragment.
   */
  private val viewModelOwner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }
  val viewModel: ImageSelectionViewModel by createViewModelLazy(
    ImageSelectionViewModel::class,
    storeProducer = { viewModelOwner.value.viewModelStore },
    extrasProducer = { viewModelOwner.value.let { if (it is HasDefaultViewModelProviderFactory) it.defaultViewModelCreationExtras else CreationExtras.Empty } },
    factoryProducer = { viewModelOwner.value.let { (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory } },
  )

  val pickerListener = DeferredRunnable3(this)

  /**
   * Registered as a field initializer because registerForActivityResult must be called before the
   * fragment is created.
   */
  val permissionLauncher: ActivityResultLauncher<Array<String>> =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { ResultListener(this).onResult(it) }

  override fun createBinding(inflater: LayoutInflater): FragmentImageSelectionLayoutBinding =
    FragmentImageSelectionLayoutBinding.inflate(inflater, null, false)

  override fun setupViews(savedInstanceState: Bundle?) {
    isActive = true
    // The group picker opens on these views, so from here on it may be closed again.
    canCollapse = true

    val displayInfo = FaceEngine.getInsets()
    val screenHeight = DisplayUtils.getScreenHeight(appContext)
    val adjustedHeight = when {
      // On API 35+ the top and bottom insets are subtracted from the screen height; below that the
      // full height is used.
      Build.VERSION.SDK_INT >= 35 -> screenHeight - (displayInfo.top + displayInfo.bottom).toInt()
      else -> screenHeight
    }

    val topPadding = dpToPixels(30f)
    val layoutParams = binding.contentLayout.layoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.height = adjustedHeight - topPadding
    // Example: height 2400px at density 3 gives 2400 − 90 = 2310 for the sheet, and 2310 − 921 =
    // 1389 for galleryHeight.
    galleryHeight = layoutParams.height - dpToPixels(307f)
    binding.contentLayout.layoutParams = layoutParams

    binding.galleryPhoto.setPadding(0, 0, 0, galleryHeight)
    // Puts the empty-state tip two thirds of the hidden height above the bottom.
    setNoPhotoTipMargin(galleryHeight * 2 / 3)
    (binding.btnGalleryAction.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
      // Keeps the action button 20dp above the off-screen part of the sheet.
      bottomMargin = galleryHeight + dpToPixels(20f)
    }

    concatAdapter = ConcatAdapter()
    // The add-more entry exists only on Android 14+.
    if (BuildVersion.isAtLeastAndroid14()) {
      addMorePhotoAdapter = AddMorePhotoAdapter(appContext).apply {
        // Clicks are debounced to 500 ms, and the permission set is chosen by OS version.
        setOnItemClickListener(DebouncedClickListener<Int>(500L) { _, _, _ ->
          permissionLauncher.launch(
            if (BuildVersion.isAtLeastAndroid14()) PermissionGroups.mediaImagesAndVisualPermissions
            else if (BuildVersion.isAtLeastAndroid13()) PermissionGroups.readMediaImagesPermissions
            else PermissionGroups.legacyStoragePermissions
          )
        })
      }
      concatAdapter!!.addAdapter(addMorePhotoAdapter!!)
      // Decides from the current permissions whether the add-more entry shows.
      refreshPhotoList()
    }

    // A quarter of the screen width, one cell for each of the four grid columns.
    val photoItemSize = DisplayUtils.getScreenWidth(context) / 4
    photoAdapter = GalleryAdapter(photoItemSize).apply {
      // Marks the path passed in "selectPhoto"; empty when the argument is absent.
      setSelectedPath(arguments?.getString("selectPhoto", "") ?: "")
      isSelectable = false
      // Photo taps here only close the group list when it is open.
      setOnItemClickListener(DebouncedClickListener<Any>(300L) { _, _, _ ->
        if (FragmentNavigator.findFragment(
            childFragmentManager,
            GalleryGroupFragment::class.java
          ) != null
        ) {
          closeChildFragment()
        }
      })
    }

    // Added after the add-more adapter, so that entry is always the first grid item.
    concatAdapter!!.addAdapter(photoAdapter!!)

    gridLayoutManager = GridLayoutManager(appContext, 4)
    // No item animator, so replacing the item list does not animate the cells.
    binding.galleryPhoto.itemAnimator = null
    binding.galleryPhoto.addItemDecoration(GridSpacingDecoration(appContext))
    binding.galleryPhoto.layoutManager = gridLayoutManager
    binding.galleryPhoto.adapter = concatAdapter
    binding.galleryPhoto.isNestedScrollingEnabled = false

    ShadowUtils.applyShadow(
      Color.parseColor("#FFFFFF"),
      resources.getDimension(R.dimen.dp_24).toInt(),
      Color.parseColor("#30000000"),
      binding.galleryButtonShadow
    )

    bottomSheetBehavior = BottomSheetBehavior.from(binding.contentLayout)
    bottomSheetBehavior.run {
      // The sheet shows 307dp when collapsed; the user cannot drag it, but code can hide it.
      peekHeight = dpToPixels(307f)
      state = BottomSheetBehavior.STATE_COLLAPSED
      isHideable = true
      isDraggable = false

      addBottomSheetCallback(BottomSheetSlideCallback(this@GalleryFragment))
    }

    val groupPosition = arguments?.getInt("groupPosition", 0) ?: 0
    // Title comes from the cached directory at the "groupPosition" argument (default 0).
    val groupName = GalleryCache.getDirectoryName(hostActivity, groupPosition)
    viewModel.selectedIndex = groupPosition
    updateGroupTitle(groupName)

    binding.btnGalleryAction.setOnClickListener {
      if (FragmentNavigator.findFragment(
          childFragmentManager,
          GalleryGroupFragment::class.java
        ) != null
      ) {
        closeChildFragment()
      }
    }
    binding.guidePageContainer.setOnClickListener {
      if (FragmentNavigator.findFragment(
          childFragmentManager,
          GalleryGroupFragment::class.java
        ) != null
      ) {
        closeChildFragment()
      }
    }
    // Consumes every touch on the title bar so none pass to views beneath it.
    binding.layoutGalleryTitle.setOnTouchListener { _, _ -> true }
    binding.galleryGroupBtn.run {
      // Group button clicks are throttled to 500 ms and forwarded as a click on the title text.
      throttleClicks(500, this)
        .subscribe { binding.tvGalleryTitle.performClick() }
    }
    binding.galleryPhoto.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val photoRange = viewModel.photoRange
        val firstVisibleItemPos: Int =
          gridLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        // If the first visible position is unchanged since the last callback, 0 is used instead.
        var completeItemPos = if (firstVisibleItemPos == lastHeight) 0 else firstVisibleItemPos

        if (canCollapse) {
          val itemCount = photoAdapter?.itemCount ?: 0
          // A position past the end and outside the current range is clamped to itemCount; e.g.
          // with 40 items, range 0..30 and position 45, it becomes 40.
          if (!photoRange.contains(completeItemPos) && itemCount <= completeItemPos) {
            completeItemPos = itemCount
          }
          // Only the start of photoRange moves; its end is kept.
          viewModel.photoRange = completeItemPos..viewModel.photoRange.last
        }

        lastHeight = firstVisibleItemPos
      }
    })

    viewModel.selectedDetails.observe(viewLifecycleOwner) { details ->
      photoAdapter?.setSelectedPath(arguments?.getString("selectPhoto", "") ?: "")

      if (BuildVersion.isAtLeastAndroid14()) {
        // On Android 14+ a null update leaves the current list in place.
        val files = details?.galleryDetails?.files ?: return@observe
        // Rechecks the add-more entry while active when the list holds exactly 24 files or none.
        if (isActive && (24 == files.size || files.isEmpty())) refreshPhotoList()
        photoAdapter?.items = files
      } else {
        // Below Android 14 a null update clears the grid.
        photoAdapter?.items = details?.galleryDetails?.files ?: emptyList()
      }
    }
    viewModel.uiState.observe(viewLifecycleOwner) {
      updateGroupTitle(it.directoryName)
    }

    val intentGroupPosition =
      arguments?.getInt("groupPosition", 0) ?: 0
    // Set again just before getSelectedDirectory reads it.
    viewModel.selectedIndex = intentGroupPosition

    val directories = GalleryCache.directories
    // Cached directories fill the grid at once; the scan below can update it later.
    if (!directories.isNullOrEmpty()) {
      val details = viewModel.getSelectedDirectory(directories.toList())
      viewModel.directoryList.setValue(ImageSelectionViewModel.GalleryDirectoryWrapper(directories))
      viewModel.selectedDetails.setValue(ImageSelectionViewModel.GalleryDetailsWrapper(details))
      viewModel.uiState.setValue(
        ImageSelectionViewModel.GalleryUIState(
          details.id,
          details.name,
          viewModel.selectedIndex
        )
      )
    } else {
      // With no cache, the tip shows only when media permission is missing.
      showNoPhotoTip(!PermissionGroups.hasMediaPermissions(appContext))
    }

    viewModel.scanMediaFoldersForGallery(hostActivity, LoaderManager.getInstance(this))
  }

  // Slides the action button down out of view.
  fun hideActionButton() {
    if (isArrowAnimating && isAdded) {
      val dimension = resources.getDimension(R.dimen.dp_70)
      AnimationHelper.animateTranslationY(binding.btnGalleryAction, 0f, dimension, object : FloatCallback {
        override fun onValueChanged(progress: Float) {
          if (progress == 1f) {
            isArrowAnimating = false
          }
        }
      })
    }
  }

  override fun onBackPressed(): Boolean {
    // isFirstLoad is false while the arrow rotates, so back presses are swallowed during the
    // animation.
    if (!viewModel.isFirstLoad) return true
    // Every path returns true: it closes the group list if it is open, else pops back to this
    // fragment.
    return when {
      FragmentNavigator.findFragment(
        childFragmentManager,
        GalleryGroupFragment::class.java
      ) != null -> {
        closeChildFragment()
        return true
      }

      else -> {
        FragmentNavigator.popBackTo(hostActivity, GalleryFragment::class.java)
        return true
      }
    }
  }

  fun rotateArrow(toAngle: Float) {
    // isFirstLoad stays false from animation start to end, so calls made during a rotation are
    // ignored.
    if (!viewModel.isFirstLoad) return // Return if already animating
    // With a single value the animator starts from the arrow's current rotation.
    val animator = ObjectAnimator.ofFloat(binding.btnGalleryArrow, "rotation", toAngle)
    animator.duration = 300
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        viewModel.isFirstLoad = false
      }

      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        viewModel.isFirstLoad = true
      }
    })
    animator.start()
  }

  fun closeChildFragment() {
    // Does nothing before setupViews has run.
    if (!canCollapse) return

    rotateArrow(0f)
    FragmentNavigator.removeFragment(childFragmentManager, GalleryGroupFragment::class.java)
  }

  fun setNoPhotoTipMargin(bottomMargin: Int) {
    val params = binding.noPhotoTip.layoutParams
    // The margin is applied only when the tip sits in a ConstraintLayout.
    if (params is ConstraintLayout.LayoutParams) {
      params.bottomMargin = bottomMargin
      binding.noPhotoTip.layoutParams = params
    }
  }

  fun showNoPhotoTip(show: Boolean) {
    if (show) {
      binding.noPhotoTip.visibility = View.VISIBLE
    } else {
      binding.noPhotoTip.visibility = View.GONE
    }
  }

  fun updateGroupTitle(groupName: String?) {
    val isGalleryVisible = GalleryCache.hasMedia()
    // A null or empty name keeps the previous title.
    if (!TextUtils.isEmpty(groupName)) {
      binding.tvGalleryTitle.text = groupName
    }
    // The group button and arrow are enabled only when the cache holds media.
    binding.galleryGroupBtn.isClickable = isGalleryVisible
    binding.galleryGroupBtn.isEnabled = isGalleryVisible
    binding.btnGalleryArrow.visibility = if (isGalleryVisible) {
      binding.galleryTitleContainer.setBackgroundResource(R.drawable.bg_common_btn_light)
      View.VISIBLE
    } else {
      binding.galleryTitleContainer.setBackground(null)
      View.GONE
    }
  }

  fun refreshPhotoList() {
    if (BuildVersion.isAtLeastAndroid14()) {
      if (PermissionUtils.hasPermissions(
          appContext,
          if (BuildVersion.isAtLeastAndroid14()) PermissionGroups.mediaImagesAndVisualPermissions
          else if (BuildVersion.isAtLeastAndroid13()) PermissionGroups.readMediaImagesPermissions
          else PermissionGroups.legacyStoragePermissions
        )
      )
        // With the permissions granted there is no add-more entry; otherwise a single item shows
        // it. Below Android 14 nothing changes.
        addMorePhotoAdapter?.items = emptyList()
      else
        addMorePhotoAdapter?.items = listOf(0)
    }
  }

  override fun onPause() {
    super.onPause()
    isActive = false
  }

  override fun onResume() {
    super.onResume()
    if (skipResume) {
      skipResume = false
      isActive = true
      return
    }
    // Still active here means setupViews just ran and already scanned.
    if (isActive) {
      return
    }
    isActive = true
    refreshPhotoList()
    viewModel.scanMediaFoldersForGallery(hostActivity, LoaderManager.getInstance(this))
  }
}
