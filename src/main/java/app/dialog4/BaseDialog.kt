/*
 * Base for the app's dialogs: subclasses supply only the content view, and onCreateView, which
 * they can't override, follows it with applyWindowStyle. The default style is a centered, untitled
 * window on a transparent background with a black navigation bar. Its size comes from
 * getWindowWidth and getWindowHeight, both wrap-content unless overridden.
 */
package app.dialog4

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import midaza.bodyeditor.faceapp.R

/**
 * Centered dialog with a transparent background and a black navigation bar.
 */
abstract class BaseDialog : DialogFragment() {
    /**
     * Not a window dim here; AreaProcessingDialog uses it as a size factor for large screens.
     */
    val dimAmount = 0.6f

    open fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    abstract fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View

    open fun getWindowWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun applyWindowStyle() {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.transparent)
                val layoutParams = attributes
                layoutParams.gravity = Gravity.CENTER
                layoutParams.width = getWindowWidth()
                layoutParams.height = getWindowHeight()
                attributes = layoutParams
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                navigationBarColor = Color.BLACK
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val contentView = onCreateContentView(inflater, container, savedInstanceState)
        // Runs after the content is built but before DialogFragment attaches that view to the
        // dialog, which requestWindowFeature needs.
        applyWindowStyle()
        return contentView
    }

    interface ActionListener {

        fun onPositive()

        fun onNegative()
    }
}
