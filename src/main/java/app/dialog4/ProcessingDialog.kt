/*
 * Shows a small centered, undimmed, untitled dialog holding an animated loading image sized from
 * the screen width. onCreateContentView releases any previous drawable, checks the asset with
 * GifDrawable.isSupported and, only if it is supported, builds, sizes and starts a looping
 * GifDrawable. The showing flag pairs show and dismiss: show adds the fragment with a commit that
 * tolerates state loss and sets the flag, while dismiss acts only while it is set.
 */
package app.dialog4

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
import animation.GifDrawable
import app.image.DeviceUtils
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import app.image.DisplayUtils

class ProcessingDialog : BaseDialog() {
    var showing = false
    lateinit var rootView: View

    /**
     * Kept across view recreation so its frames can be cleared before a new drawable is built.
     */
    var loadingDrawable: GifDrawable? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.dialog_processing, container, false)

        // One seventh of the screen width, so 1080 px gives 154 px. On large screens the size is
        // multiplied by dimAmount.
        var gifSize = (DisplayUtils.getScreenWidth(context) / 7f).toInt()
        if (DeviceUtils.isLargeScreen(context)) {
            gifSize = (gifSize * dimAmount).toInt()
        }

        val ivProcessing = rootView.findViewById<ImageView>(R.id.iv_processing)
        // Clears the old frames and the image before loading a new drawable.
        loadingDrawable?.frames?.clear()
        loadingDrawable = null
        ivProcessing.setImageDrawable(null)
        val input = resources.assets.open("normal/loading.png").buffered()
        // The stream is closed by use after the check; create is given the AssetManager rather
        // than this stream.
        val supported = input.use { GifDrawable.isSupported(it) }
        if (supported) {
            loadingDrawable = GifDrawable.create(resources.assets, gifSize, gifSize)
            // Int.MAX_VALUE loops keep the animation running with no practical end.
            loadingDrawable?.loopCount = Int.MAX_VALUE
            loadingDrawable?.applyDisplayMetrics(resources.displayMetrics)
            ivProcessing.setImageDrawable(loadingDrawable)

            val params = ivProcessing.layoutParams
            params.height = gifSize
            params.width = gifSize
            ivProcessing.layoutParams = params
            ivProcessing.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // The drawable is null when unsupported, which leaves the image empty.
        loadingDrawable?.start()

        return rootView
    }

    override fun getWindowHeight(): Int {
        // The window is square: both sides are a quarter of the screen width, so 270 px on a 1080
        // px screen, scaled by dimAmount on large screens.
        var windowWidth = DisplayUtils.getScreenWidth(context) / 4
        if (DeviceUtils.isLargeScreen(context)) {
            windowWidth = (windowWidth * dimAmount).toInt()
        }
        return windowWidth
    }

    override fun getWindowWidth(): Int {
        var windowWidth = DisplayUtils.getScreenWidth(context) / 4
        if (DeviceUtils.isLargeScreen(context)) {
            windowWidth = (windowWidth * dimAmount).toInt()
        }
        return windowWidth
    }

    override fun applyWindowStyle() {
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                // Clears dimming so the content behind stays visible, while CENTER gravity places
                // the square window mid-screen.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawableResource(R.color.transparent)
                val layoutParams = attributes
                layoutParams?.gravity = Gravity.CENTER
                layoutParams?.width = getWindowWidth()
                layoutParams?.height = getWindowHeight()
                attributes = layoutParams
            }
        }
    }

    override fun dismiss() {
        Logger2.log(4, " CapturingDialogFragment ", " dismiss ")
        // Calls made while not showing are ignored, so a dismiss before show does nothing.
        if (!showing) return
        dismissAllowingStateLoss()
        showing = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        Logger2.log(4, " CapturingDialogFragment ", " show ")
        if (showing) return

        try {
            val fragment: DialogFragment = this
            // Sets DialogFragment's private mDismissed and mShownByMe fields to false through
            // reflection before adding. If a field cannot be found or set, the exception is
            // printed and the add still goes ahead.
            var field = DialogFragment::class.java.getDeclaredField("mDismissed")
            field.isAccessible = true
            field[fragment] = false
            field = DialogFragment::class.java.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field[fragment] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Adds the fragment directly with commitAllowingStateLoss instead of calling super.show,
        // so it does not throw after state is saved.
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
        showing = true
    }
}
