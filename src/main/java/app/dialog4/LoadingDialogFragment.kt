/*
 * Shows a small centered loading dialog with a transparent background and no dimming, sized from
 * the screen width. On a large screen each size is multiplied by dimAmount. The content plays a
 * looping GifDrawable, but only if the Decoder accepts the "normal/loading.png" asset; otherwise
 * the image stays empty. Cancelling notifies cancelListener. show resets two private
 * DialogFragment flags by reflection and then adds the fragment with a transaction that tolerates
 * state loss.
 */
package app.dialog4

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.image.DeviceUtils
import app.image.DisplayUtils
import animation.GifDrawable
import java.io.BufferedInputStream
import midaza.bodyeditor.faceapp.R
import midaza.bodyeditor.faceapp.R.id as ViewIds

class LoadingDialogFragment : BaseDialog() {

    /**
     * As a fun interface, it can be set with a lambda.
     */
    fun interface LoadingCancelListener {
        fun onCancelled()
    }

    var loadingDrawable: GifDrawable? = null
    lateinit var rootView: View
    var cancelListener: LoadingCancelListener? = null

    /**
     * The window is square: on a 1080 px wide screen, both sides are 270 px.
     */
    override fun getWindowHeight(): Int {
        val minDimension = DisplayUtils.getScreenWidth(context) / 4

        if (DeviceUtils.isLargeScreen(context)) {
            return (minDimension * dimAmount).toInt()
        }
        return minDimension
    }

    override fun getWindowWidth(): Int {
        val minDimension = DisplayUtils.getScreenWidth(context) / 4

        if (DeviceUtils.isLargeScreen(context)) {
            return (minDimension * dimAmount).toInt()
        }
        return minDimension
    }

    /**
     * The dim flag is cleared so the screen behind is not darkened, and outside taps do not close
     * the dialog.
     */
    override fun applyWindowStyle() {
        dialog?.let { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(false)

            dialog.window?.let { window ->
                window.decorView.setPadding(0, 0, 0, 0)
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawableResource(R.color.transparent)

                // The attributes are edited and then assigned back, because the window applies
                // them on assignment.
                val layoutParams = window.attributes.apply {
                    this.gravity = Gravity.CENTER
                    this.width = getWindowWidth()
                    this.height = getWindowHeight()
                }
                window.attributes = layoutParams
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.dialog_loading, container, false)
        // The image is a seventh of the screen width: 1080 / 7 gives 154 px, which fits inside the
        // 270 px window.
        var width = (DisplayUtils.getScreenWidth(context).toFloat() / 7).toInt()
        if (DeviceUtils.isLargeScreen(context)) {
            width = (width * dimAmount).toInt()
        }
        val loadingImageView = rootView.findViewById<ImageView>(ViewIds.iv_loading)
        // When the view is rebuilt, any earlier drawable's frames are cleared and its reference
        // dropped before a new one is decoded.
        loadingDrawable?.frames?.clear()
        loadingDrawable = null

        loadingImageView.setImageDrawable(null)

        // The asset stream is wrapped in a buffer of 8192 bytes unless it is already buffered, and
        // it is used only for the validity check.
        val bufferedInputStream = getResources().getAssets().open("normal/loading.png").run {
            if (this is BufferedInputStream) this else BufferedInputStream(this, 8192)
        }
        // `use` closes the stream after the check, whether it passes or throws.
        val isGif = bufferedInputStream.use { tryDecode ->
            GifDrawable.Decoder.isValid(tryDecode)
        }

        if (isGif) {
            // decode may return null; the ?. calls then skip setup and start, leaving the image
            // empty.
            loadingDrawable =
                GifDrawable.Decoder.decode(resources.assets, width, width)?.apply {
                    // Int.MAX_VALUE repeats the animation for as long as the dialog is likely to
                    // be open.
                    loopCount = Int.MAX_VALUE
                    displayMetrics = resources.displayMetrics
                }

            loadingImageView.setImageDrawable(loadingDrawable)

            // The image is sized width × width, and assigning the params back requests a relayout.
            loadingImageView.layoutParams.apply {
                height = width
                this.width = width
            }.let {
                loadingImageView.layoutParams = it
            }

            loadingImageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        loadingDrawable?.start()
        return rootView
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    /**
     * The listener runs before the base class handles the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelListener?.onCancelled()
        super.onCancel(dialog)
    }

    /**
     * Before adding, the private mDismissed and mShownByMe flags of DialogFragment are set to
     * false by reflection. Any exception from the lookup is printed and the add still goes ahead.
     */
    @SuppressLint("DiscouragedPrivateApi")
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val dialogFragment: DialogFragment = this

            val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissedField.isAccessible = true
            dismissedField.set(dialogFragment, false)

            val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMeField.isAccessible = true
            shownByMeField.set(dialogFragment, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Adds the dialog directly instead of going through DialogFragment.show, tolerating state loss
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
