/*
 * Full-screen, non-cancellable prompt with decline and start buttons handled by
 * CancelRetainClickListener and ContinueRetainClickListener. Its title is formatted with "3", and
 * an optional start description is read from the arguments. The isShown flag blocks a second show
 * and any show after state is saved; every show that goes through logs one impression event. A
 * dialog recreated from saved state dismisses itself.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import analytics.EventLogger
import app.purchase.ui.ProFragment
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R

class RetainDialog : BaseDialog() {

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    var isShown = false

    var callback: ProFragment? = null

    /**
     * Removes the title and padding, sets a transparent background, sizes the window to
     * getWindowWidth/getWindowHeight (both MATCH_PARENT) and sets BottomDialogAnimation as its
     * animation.
     */
    override fun applyWindowStyle() {
        val dialog = dialog
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = it.window
            if (window != null) {
                window.decorView.setPadding(0, 0, 0, 0)
                window.setBackgroundDrawableResource(R.color.transparent)
                val params = window.attributes
                params.width = getWindowWidth()
                params.height = getWindowHeight()
                params.windowAnimations = R.style.BottomDialogAnimation
                window.attributes = params
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A recreated instance dismisses itself but still inflates and returns its view.
        if (savedInstanceState != null) {
            dismiss()
        }

        val view = inflater.inflate(R.layout.dialog_retain2, container, false)

        context?.let {
            val title = it.getString(R.string.retain_dialog_title)

            // The format fills the first placeholder of the title with "3".
            view.findViewById<TextView>(R.id.retain_title).text = String.format(title, "3")
        }



        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        view.findViewById<View>(R.id.retain_btn_decline).setOnClickListener(CancelRetainClickListener(this))
        view.findViewById<View>(R.id.retain_btn_start).setOnClickListener(ContinueRetainClickListener(this))

        // A missing or empty "Key_Retain_Start_desc" hides the description view.
        val desc = arguments?.getString("Key_Retain_Start_desc")
        view.findViewById<TextView>(R.id.retain_btn_start_desc)?.let {
            if (!desc.isNullOrEmpty()) {
                it.text = desc
                it.show()
            } else {
                it.hide()
            }
        }

        return view
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
        // Cleared after dismissing, so the same instance can be shown again.
        isShown = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing is skipped once the manager has saved its state, because a fragment commit then
        // throws IllegalStateException.
        if (!isShown && !manager.isStateSaved) {
            super.show(manager, tag)
            isShown = true
            EventLogger.logSelectContent(AppApplication.appContext, "Retain_Prompt", "Impression")
        }
    }
}
