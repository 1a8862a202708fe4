/*
 * Shows a non-cancelable, undimmed loading dialog centered on screen, sized to a fraction of the
 * screen width, and animates an asset through GifDrawable when its header checks out. The
 * BaseDialog flow builds the content first and then applies the window style. onViewCreated
 * observes the recognition state and hands each change to UnlockAndAnimationHandler. show and
 * dismiss keep a showing flag next to isAdded so repeated calls are ignored. onDismiss resets that
 * flag, and onDestroyView releases the drawable.
 */
package app.dialog4

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import animation.GifDrawable
import app.image.DisplayUtils
import app.image.DeviceUtils
import app.selective.AreaRecognitionManager
import app.ui.edit.UnlockAndAnimationHandler
import logging.Logger2
import midaza.bodyeditor.faceapp.R

/**
 * User selection area processing:
 * The instance explicitly calls the "show" method to initiate the display operation
 * and calls the "dismiss" method to conduct the hidden operation.
 */
class AreaProcessingDialog : BaseDialog() {

    companion object {
        private const val TAG = "AreaProcessingDialog"
    }

    private var loadingDrawable: GifDrawable? = null

    // Is the dialog box displayed
    private var showing = false

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val contentView = inflater.inflate(R.layout.dialog_area_loading, container, false)
        val ivLoading = contentView.findViewById<ImageView>(R.id.iv_loading)

        // The view can be created again for the same instance, so any previous drawable is stopped
        // and its callbacks dropped before a new one is made.
        loadingDrawable?.stop()
        loadingDrawable?.animationCallbacks?.clear()
        loadingDrawable = null

        // One seventh of the screen width, scaled by dimAmount (0.6) on large screens: a 1080 px
        // screen gives 154 px, or 92 px on a large screen.
        val width = DisplayUtils.getScreenWidth(context) / 7.0f
        val size = (if (DeviceUtils.isLargeScreen(
                context
            )
        ) width * dimAmount else width).toInt()

        val layoutParams = ivLoading.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        ivLoading.layoutParams = layoutParams

        // Only the header is read to decide whether the asset can be animated; if it can't, the
        // image view keeps whatever the layout gives it.
        val isGif = resources.assets.open("normal/loading.png").buffered().use {
            GifDrawable.readHeader(it)
        }

        if (isGif) {
            val drawable =
                GifDrawable.create(resources.assets, size, size).apply {
                    // Int.MAX_VALUE loops keep the animation running for as long as the dialog is
                    // up.
                    loopCount = Int.MAX_VALUE
                    applyDisplayMetrics(resources.displayMetrics)
                }
            this.loadingDrawable = drawable
            ivLoading.setImageDrawable(drawable)
            ivLoading.scaleType = ImageView.ScaleType.FIT_CENTER
            loadingDrawable?.start()
        }

        return contentView
    }

    override fun applyWindowStyle() {
        super.applyWindowStyle()
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            // Cleared after the base style so the content behind stays undimmed; with the two
            // lines above, taps outside and back presses can't close it either.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val layoutParams = attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
    }

    /**
     * Close the dialog box
     */
    override fun dismiss() {
        if (showing || isAdded) {
            Logger2.log(4, TAG, "dismiss")
            showing = false
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        loadingDrawable?.stop()
        loadingDrawable?.animationCallbacks?.clear()
        loadingDrawable = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        showing = false
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val state = AreaRecognitionManager.getInstance().state
        state.observe(viewLifecycleOwner) { UnlockAndAnimationHandler(this, 3)(it) }
    }

    /**
     * Open the dialog box
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // super.show commits a transaction, so isAdded can still be false just after a call; the
        // showing flag closes that gap against a second show.
        if (showing || isAdded) {
            return
        }
        Logger2.log(4, TAG, "show")
        super.show(manager, tag)
        showing = true
    }
}
