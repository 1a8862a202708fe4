/*
 * Shows a full-screen pager of images whose paths arrive in the arguments, with a blurred
 * backdrop, a page counter and an optional note on the save location. setupViews reads the
 * arguments, loads items off the main thread through LoadPresetImagesTask into
 * PreviewLoadObserver, and attaches a CircularRevealListener for the opening animation. Back
 * presses and item taps end in dismissWithReveal, which runs a shrinking circular reveal and hands
 * removal to HideViewAnimatorListener.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.editor.adapter.MultipleImageAdapter
import app.image.DisplayUtils
import app.image.ImageUtils
import app.locale.LocaleUtils
import logging.Logger2
import app.model.ItemHolder
import app.screen.ScreenUtils
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.ui.edit.MessageDispatchRunnable
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentImagePreviewLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import kotlin.math.max
import midaza.bodyeditor.faceapp.R

/**
 * A fragment for previewing images with circular reveal animation.
 *
 * This fragment handles image preview, including circular reveal animations
 * when opening and closing, and displays the images in a ViewPager2.
 */
class ImagePreviewFragment : BaseFragment<FragmentImagePreviewLayoutBinding>() {

    private val imageBinding get() = binding
    val previewAdapter = MultipleImageAdapter(emptyList())
    /**
     * Null until setupViews runs. PreviewPageListener dereferences it with !!, so it must be set
     * before any page change.
     */
    var imagePaths: ArrayList<String>? = null
    /**
     * Reveal center in pixels, read from the arguments; a missing key reads as 0. The closing
     * animation reuses it.
     */
    var revealCenterX = 0
    var revealCenterY = 0
    var previewBeans: List<ItemHolder> = ArrayList()
    /**
     * Set by PreviewLoadObserver.onSubscribe and disposed in onDestroyView, so a load that
     * finishes late is not delivered to a destroyed view.
     */
    var disposable: io.reactivex.disposables.Disposable? = null

    override fun createBinding(inflater: LayoutInflater): FragmentImagePreviewLayoutBinding {
        return FragmentImagePreviewLayoutBinding.inflate(inflater, null, false)
    }

    /**
     * Starts the closing animation and returns true, so the back press counts as handled here.
     */
    override fun hasCustomBackHandling(): Boolean {
        dismissWithReveal()
        return true
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        imagePaths = if (arguments != null) arguments?.getStringArrayList("Key.Image.Preview.Path") else null
        imagePaths?.isEmpty()
        // A missing or empty path list posts message 1 after 300 ms and skips all remaining setup.
        if (imagePaths.isNullOrEmpty()) {
            val runnable = MessageDispatchRunnable(this, 1)
            handler.postDelayed(runnable, 300)
            return
        }
        // The blurred bitmap becomes the backdrop only when ImageUtils.isValid accepts it.
        val blurredBitmap = ColorCacheHolder.getInstance().blurredBitmap
        if (ImageUtils.isValid(blurredBitmap)) {
            imageBinding.viewMask.background = BitmapDrawable(blurredBitmap)
        }
        val screenWidth = DisplayUtils.getScreenWidth(appContext)
        val screenHeight = DisplayUtils.getScreenHeight(appContext)
        revealCenterX = if (arguments != null) arguments!!.getInt("Key.Circular.Reveal.CX") else screenWidth / 2
        revealCenterY = if (arguments != null) arguments!!.getInt("Key.Circular.Reveal.CY") else screenHeight / 2
        imageBinding.viewPager.adapter = previewAdapter
        // The counter starts at 1/N, so 4 paths show 1/4, and PreviewPageListener updates it as
        // pages change. With a single image the counter is hidden.
        imageBinding.tvProgress.text = TextUtils.concat("1", "/", imagePaths!!.size.toString())
        if (imagePaths!!.size == 1) {
            ViewVisibilityUtils.makeInvisible(imageBinding.tvProgress)
        }
        // Loads on the io scheduler and delivers on the main thread; success fills previewAdapter,
        // and an error posts message 1 after 300 ms.
        io.reactivex.Single.fromCallable(LoadPresetImagesTask(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PreviewLoadObserver(this))
        // A restored fragment, with non-null saved state, reveals instantly instead of animating
        // for 300 ms.
        val duration = if (savedInstanceState == null) 300L else 0L
        requireView().apply {
            visibility = View.VISIBLE
            viewTreeObserver.addOnGlobalLayoutListener(
                CircularRevealListener(
                    this,
                    revealCenterX,
                    revealCenterY,
                    duration
                )
            )
        }
        (view)?.apply {
            setOnClickListener(ButtonClickListener(this@ImagePreviewFragment))
            // Item clicks are debounced by 300 ms
            previewAdapter.setOnItemClickListener(DebouncedClickListener(300L) { _, _, _ -> dismissWithReveal() })
            previewAdapter.addOnItemChildClickListener(R.id.imi_imageview, ItemClickListener(this@ImagePreviewFragment))
            imageBinding.viewPager.registerOnPageChangeCallback(PreviewPageListener(this@ImagePreviewFragment))
        }
        // Moves the counter below the status bar by that bar's height.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(appContext)
        val marginLayoutParams = imageBinding.tvProgress.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin = statusBarHeight
        imageBinding.tvProgress.layoutParams = marginLayoutParams
        val from = arguments?.getString("Key.Image.Preview.From")
        if (TextUtils.equals(from, "ImageSave")) {
            val pathInfo = String.format(
                LocaleUtils.getStringById(R.string.saved_in_path),
                Environment.DIRECTORY_PICTURES + "/Midaza"
            )
            imageBinding.tvSavePath.text = pathInfo
            ViewVisibilityUtils.show(imageBinding.tvSavePath)
            ViewVisibilityUtils.show(imageBinding.savePathBg)
        } else {
            ViewVisibilityUtils.makeInvisible(imageBinding.tvSavePath)
            ViewVisibilityUtils.makeInvisible(imageBinding.savePathBg)
        }
    }

    fun dismissWithReveal() {
        // progressBar's tag works as a run-once guard: the first call sets it, so later back
        // presses or taps during the animation return early.
        if (imageBinding.progressBar.tag != null) return
        imageBinding.progressBar.tag = true
        val fragmentManager = parentFragmentManager
        val cx = revealCenterX
        val cy = revealCenterY
        fragmentManager.apply {
            // The fragment is looked up by its class-name tag; if it is absent, removal goes
            // straight to FragmentNavigator.
            val fragment = findFragmentByTag(ImagePreviewFragment::class.java.name)
            if (fragment == null) {
                FragmentNavigator.removeFragment(fragmentManager, ImagePreviewFragment::class.java)
                return
            }
            val view = fragment.view
            if (view != null && view.isAttachedToWindow) {
                // The radius shrinks from the longer view side to 0; a 1080x2340 view animates
                // from 2340 to 0 around (cx, cy).
                val finalRadius = max(view.width, view.height).toFloat()
                val animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, finalRadius, 0f)
                animator.duration = 300L
                animator.addListener(HideViewAnimatorListener(view, fragmentManager))
                animator.start()
                return
            }
            // A fragment with no view, or a detached one, is removed without animation.
            Logger2.log("AnimationUtils", "failed, view is null or not AttachedToWindow")
            FragmentNavigator.removeFragment(fragmentManager, fragment.javaClass)
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
