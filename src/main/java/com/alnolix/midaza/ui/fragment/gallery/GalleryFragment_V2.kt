/*
 * Shows the photos of one selected gallery group as a four-column grid of square thumbnails, under
 * a title bar that opens and closes a group-picker child fragment. Items, title, loading and empty
 * state come from a fragment-scoped GalleryViewModel through LiveData observers set up in
 * initView. A tapped photo is handed to the activity-scoped ActivityViewModel. Which group is
 * shown and how the page behaves depend on global GalleryPageState fields read at setup and while
 * scrolling. A back-to-top action button slides in once the list has been scrolled past the first
 * 25 items, and slides out 2 s after scrolling stops.
 */
package com.alnolix.midaza.ui.fragment.gallery

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.alnolix.midaza.utils.normal.ClickUtils
import click.DebouncedItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseAdapter
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import decoration.GalleryItemDecoration
import dialog.LoadingDialog
import media.GalleryItem
import app.navigation.FragmentNavigator
import notch.NotchHelper
import notch.NotchInfo
import midaza.bodyeditor.faceapp.R
import shadow.ShadowHelper
import state.GalleryPageState
import utils.LogUtil
import app.image.DisplayUtils as ScreenUtils
import viewmodel.ActivityViewModel
import viewmodel.GalleryViewModel

class GalleryFragment_V2 : BaseFragment() {
    companion object {
        private const val TAG = "GalleryFragment"
        const val DEFAULT_INDEX = 0
    }

    private val activityViewModel: ActivityViewModel by activityViewModels()

    /**
     * The ownerProducer returns this fragment, so this view model lives only as long as the
     * fragment instance, unlike activityViewModel, which the host activity shares.
     */
    private val galleryViewModel by viewModels<GalleryViewModel> { this }
    private var isScrollHidden = false
    var loadingDialog: LoadingDialog? = null
    private var adapter: GalleryDetailsAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var isRestored = false
    /**
     * Set to true as soon as the show animation starts. Cleared only when the hide animation
     * finishes or when the group picker is pushed. It stops the show animation from restarting on
     * every scroll event.
     */
    private var isGalleryActionButtonShowing = false
    /**
     * True when GalleryPageState.GALLERY_PAGE_CODE is anything but 1. In that case an empty result
     * closes the page instead of leaving an empty grid.
     */
    private var isNonDefaultPage = false

    override fun getLayoutId(): Int = R.layout.fragment_gallery

    private var isListVisible = true

    /**
     * Both the grid and the child container are pushed below the title bar by the notch height
     * plus 56dp. For example, a notch of 80 px with dp_56 resolving to 168 px gives a top margin
     * of 248 px. The title layout itself is adjusted by NotchHelper.
     */
    override fun applyNotchMargins(notchScreenInfo: NotchInfo.ScreenInfo) {
        requireView().findViewById<RecyclerView>(R.id.gallery_details).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = (notchScreenInfo.notchHeight + resources.getDimension(R.dimen.dp_56)).toInt()
        }
        requireView().findViewById<FrameLayout>(R.id.navigation_fragment).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = (notchScreenInfo.notchHeight + resources.getDimension(R.dimen.dp_56)).toInt()
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_gallery_title).apply {
            NotchHelper.apply(this, notchScreenInfo)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        LogUtil.log(4, TAG, " onCreate ")

        // An existing dialog is kept when the view is recreated. Cancelable is off so the user
        // cannot dismiss it while loading is in progress.
        loadingDialog = loadingDialog ?: LoadingDialog().apply {
            isCancelable = false
        }
        // lets the first click after opening pass the debounce check
        ClickUtils.lastClickTime = 0L

        // The adapter stays null when there is no context, and every later adapter?. call then
        // does nothing.
        adapter = context?.let {
            GalleryDetailsAdapter(it)
        }
        adapter?.apply {
            setDuration(0)
            // If getItem returns null for the position, the click ends without selecting anything.
            // Otherwise the item is passed to the activity-scoped view model.
            setOnItemClickListener(DebouncedItemClickListener(1000L) { _, _, position ->
                val item = getItem(position) ?: return@DebouncedItemClickListener
                activityViewModel.selectGalleryItem(item)
            })
        }
        // Four columns match itemHeight in the adapter (screen width / 4), which keeps cells
        // square.
        layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.gallery_details).apply {
            addItemDecoration(GalleryItemDecoration(requireContext()))
            layoutManager = this@GalleryFragment_V2.layoutManager
            adapter = this@GalleryFragment_V2.adapter

            // mScrollListener is a property initialised at construction, so it already exists here
            // even though it is declared further down.
            addOnScrollListener(mScrollListener)
        }

        // The title toggles the group picker. If GalleryGroupFragment currently fills
        // navigation_fragment, it is popped (1); otherwise it is pushed (0).
        requireView().findViewById<LinearLayout>(R.id.gallery_title_container).setOnClickListener {
            val isGroupPageShowing =
                childFragmentManager.findFragmentById(R.id.navigation_fragment) is GalleryGroupFragment
            navigateToPage(if (isGroupPageShowing) 1 else 0)
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btn_gallery_back).setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The action button only scrolls the grid back to the first item. Hiding the button is
        // left to the scroll listener.
        requireView().findViewById<ConstraintLayout>(R.id.btn_gallery_action).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.gallery_details).scrollToPosition(0)
        }

        galleryViewModel.galleryItems.observe(viewLifecycleOwner) {
            adapter?.setList(it)
        }
        galleryViewModel.pageTitle.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_gallery_title).text = it ?: ""
        }

        // The isAdded checks mean a repeated true does not show the dialog twice, and a false with
        // no dialog on screen does nothing. dismissAllowingStateLoss lets the dismiss go through
        // even after state has been saved.
        galleryViewModel.loadingState.observe(viewLifecycleOwner) {
            val dialog = loadingDialog ?: return@observe
            if (it == true) {
                if (!dialog.isAdded) {
                    dialog.show(childFragmentManager, null)
                }
            } else if (dialog.isAdded) {
                dialog.dismissAllowingStateLoss()
            }
        }

        // An empty result clears the grid. On a non-default page it also triggers a back press,
        // leaving the page.
        galleryViewModel.emptyState.observe(viewLifecycleOwner) {
            if (it == true) {
                adapter?.setList(mutableListOf())
            }

            if (it == true && isNonDefaultPage) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return@observe
            }
        }

        isNonDefaultPage = GalleryPageState.GALLERY_PAGE_CODE != 1
        GalleryPageState.GALLERY_OPENED = true

        // When the arguments carry withAnimation = true, filling the grid or pushing the picker
        // waits 300 ms; otherwise both run on the next handler turn.
        var delay = 0L

        arguments?.let {
            if (it.getBoolean("withAnimation", false)) {
                delay = 300L
            }
        }

        val list = galleryViewModel.getGroupItems(GalleryPageState.SELECTED_GROUP_INDEX)
        val groupName = galleryViewModel.getGroupName(GalleryPageState.SELECTED_GROUP_INDEX)

        // An empty list together with an empty name means there is no usable group. The grid gets
        // a grey background and the group picker is opened instead.
        if (list.isEmpty() && groupName.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.gallery_details).setBackgroundColor(
                Color.parseColor(
                    "#EFEFF4"
                )
            )
            handler.postDelayed({
                navigateToPage(0)
            }, delay)
        } else {
            // The title is set directly here as well as by the pageTitle observer, so it shows
            // before any LiveData update arrives.
            requireView().findViewById<TextView>(R.id.tv_gallery_title).text = groupName
            requireView().findViewById<LinearLayout>(R.id.gallery_title_container).visibility = View.VISIBLE
            handler.postDelayed({
                adapter?.setList(list)
            }, delay)
            lastSelectedIndex = GalleryPageState.SELECTED_GROUP_INDEX
        }

        ShadowHelper.apply(
            requireView().findViewById(R.id.gallery_button_shadow),
            Color.parseColor("#FFFFFF"),
            resources.getDimension(R.dimen.dp_24).toInt(),
            Color.parseColor("#30000000")
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isScrollHidden = false
        // The view model is tied to the fragment and can outlive its view, so it is reset whenever
        // the view goes away.
        galleryViewModel.reset()
    }

    override fun onDetach() {
        super.onDetach()
        isScrollHidden = false
        // A hide still queued from the last idle scroll is dropped here. hideGalleryActionButton
        // also checks isAdded in case it runs anyway.
        handler.removeCallbacks(hideActionRunnable)
    }

    override fun onResume() {
        super.onResume()
        if (!isRestored) {
            isScrollHidden = false
        }
    }

    /**
     * Kept as a single instance so that removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    private val hideActionRunnable = Runnable {
        hideGalleryActionButton()
    }

    /**
     * Slides the button down from translationY 0 to 70dp over 100 ms, linearly. With dp_70 at 210
     * px, a fraction of 0.5 gives 105 px. The showing flag clears only when the fraction reaches
     * 1, so the button cannot be shown again mid-animation. Visibility is left VISIBLE.
     */
    private fun hideGalleryActionButton() {
        LogUtil.log(6, TAG, " hideGalleryActionBtnAnimation GALLERY_PAGE_CODE ${GalleryPageState.GALLERY_PAGE_CODE} isGalleryActionButtonShowing $isGalleryActionButtonShowing")
        if (!isGalleryActionButtonShowing || !isAdded) return
        view?.findViewById<ConstraintLayout>(R.id.btn_gallery_action)?.apply {
            val fromY = resources.getDimension(R.dimen.dp_70)
            val toY = 0f
            val animator = ValueAnimator.ofFloat(toY, fromY)
            animator.addUpdateListener { animator: ValueAnimator ->
                val progress = animator.animatedFraction
                val y: Float = toY + (fromY - toY) * progress
                translationY = y
                if (progress >= 1.0f) {
                    isGalleryActionButtonShowing = false
                }
            }
            animator.duration = 100
            animator.interpolator = LinearInterpolator()
            animator.start()
        }
    }

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Once the list comes to rest with the button visible, the button hides after 2 s. Any
            // further vertical scroll cancels this, because onScrolled removes the pending
            // runnable.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if ((isGalleryActionButtonShowing)) {
                    handler.postDelayed(hideActionRunnable, 2000L)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // total is the item count minus one; with no adapter or data it is 0. Lists of 24
            // items or fewer (total 23 or less) never show the button.
            val total = (adapter?.data?.size ?: 1) - 1
            if (total < 24) return
            if (dy != 0) {
                handler.removeCallbacks(hideActionRunnable)
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                firstVisibleItemPosition?.let {
                    // Past position 24 means the first 25 items are off screen: more than six rows
                    // at four columns. Scrolling back above that point hides the button.
                    if (firstVisibleItemPosition > 24) {
                        LogUtil.log(
                            6, TAG, " showGalleryActionBtnAnimation GALLERY_PAGE_CODE ${GalleryPageState.GALLERY_PAGE_CODE} isGalleryActionButtonShowing $isGalleryActionButtonShowing"
                        )
                        // The button is never shown while GALLERY_PAGE_CODE is 0, while it is
                        // already showing, or when the fragment is not added. This return leaves
                        // onScrolled.
                        if (GalleryPageState.GALLERY_PAGE_CODE == 0 || isGalleryActionButtonShowing || !isAdded) return
                        requireView().findViewById<ConstraintLayout>(R.id.btn_gallery_action).apply btn@{
                            // Made visible again because pushing the group picker sets it to GONE.
                            // It then slides up from 70dp to 0 over 100 ms.
                            visibility = View.VISIBLE
                            this@btn.apply {
                                val fromY = resources.getDimension(R.dimen.dp_70)
                                val toY = 0f
                                val animator = ValueAnimator.ofFloat(fromY, toY)
                                animator.addUpdateListener { animator: ValueAnimator ->
                                    val progress = animator.animatedFraction
                                    val y: Float = fromY + (toY - fromY) * progress
                                    this@btn.translationY = y
                                }
                                animator.duration = 100
                                animator.interpolator = LinearInterpolator()
                                animator.start()
                                isGalleryActionButtonShowing = true
                            }
                        }
                    } else {
                        hideGalleryActionButton()
                    }
                }
            }
        }
    }

    /**
     * 0 hides the action button, cancels its pending hide, turns the arrow to 180° and pushes
     * GalleryGroupFragment into navigation_fragment. 1 turns the arrow back to 0° and pops that
     * fragment. Any other value does nothing.
     */
    private fun navigateToPage(position: Int) {
        if (position == 0) {
            handler.removeCallbacks(hideActionRunnable)
            requireView().findViewById<ConstraintLayout>(R.id.btn_gallery_action).visibility = View.GONE
            isGalleryActionButtonShowing = false
            rotateArrow(180f)
            LogUtil.log(4, TAG, " navigationToGalleryPage GalleryGroupFragment")

            FragmentNavigator.push(
                this@GalleryFragment_V2,
                GalleryGroupFragment::class.java,
                requireView().findViewById<FrameLayout>(R.id.navigation_fragment).id,
                R.anim.slide_top_in,
                R.anim.slide_top_out,
                R.anim.slide_top_in,
                R.anim.slide_top_out,
                null,
                true,
                true
            )
        } else if (position == 1) {
            rotateArrow(0f)
            isListVisible = false
            FragmentNavigator.pop(childFragmentManager, GalleryGroupFragment::class.java)
        }
    }

    private var lastSelectedIndex = -1

    private fun rotateArrow(rotation: Float) {
        // With a single value, ObjectAnimator starts from the view's current rotation. Repeating
        // the same target therefore leaves the arrow where it is.
        ObjectAnimator.ofFloat(requireView().findViewById<AppCompatImageButton>(R.id.btn_gallery_arrow), "rotation", rotation).apply {
            duration = 300
            start()
        }
    }

    override fun clearCache() {
    }

    /**
     * An inner class so Glide.with can use the fragment, which ties image loads to the fragment's
     * lifecycle.
     */
    inner class GalleryDetailsAdapter(context: Context) : XBaseAdapter<GalleryItem>(context) {

        /**
         * Computed once in pixels when the adapter is created; for example, a 1080 px-wide screen
         * gives 270.
         */
        private val itemHeight = ScreenUtils.getScreenWidth(mContext) / 4

        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.item_gallery_details
        }

        override fun convert(helper: XBaseViewHolder, item: GalleryItem) {
            helper.itemView.setTag(0)
            val size = itemHeight
            // The bitmap is decoded to size × size and center-cropped, so it matches the square
            // cell. DiskCacheStrategy.DATA caches the source data rather than the resized result.
            // The placeholder shows until the load finishes.
            Glide.with(this@GalleryFragment_V2).asBitmap().load(item.imageUrl).override(size, size).centerCrop()
                .listener(ThumbnailListener(helper)).diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.image_placeholder).into(helper.getView<ImageView>(R.id.iv_gallery_thumb))
        }

        /**
         * Each new holder gets a fixed height of itemHeight, so every row is a quarter of the
         * screen width tall, whatever height the item layout declares.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): XBaseViewHolder {
            val baseViewHolder = super.onCreateDefViewHolder(parent, viewType) as XBaseViewHolder
            val layoutParams = baseViewHolder.itemView.layoutParams
            layoutParams.height = itemHeight
            baseViewHolder.itemView.layoutParams = layoutParams
            return baseViewHolder
        }

    }

}
