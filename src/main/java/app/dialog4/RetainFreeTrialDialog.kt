/*
 * Full-screen, non-cancellable free-trial prompt; its decline and start buttons go to
 * ColorPickerClickListener and FragmentClickListener with codes 1 and 2. An optional message and
 * an optional start description come from the arguments, and each view is hidden when its text is
 * missing. isShown blocks a second show and any show after state is saved; every show that goes
 * through logs an impression. A dialog recreated from saved state dismisses itself. Fields are
 * @JvmField so Java callers can read them directly.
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
import app.purchase.ui.ProFreeTrailFragment
import app.ui.edit.ColorPickerClickListener
import app.ui.edit.FragmentClickListener
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R

class RetainFreeTrialDialog : BaseDialog() {

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    @JvmField var isShown = false

    @JvmField var callback: ProFreeTrailFragment? = null

    /**
     * Removes the title and padding, sets a transparent background, sizes the window to
     * getWindowWidth/getWindowHeight (both MATCH_PARENT) and sets BottomDialogAnimation.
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
        // A recreated instance dismisses itself but still builds and returns its view.
        if (savedInstanceState != null) {
            dismiss()
        }

        val view = inflater.inflate(R.layout.dialog_retain_free_trail, container, false)


        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        view.findViewById<View>(R.id.retain_btn_decline).setOnClickListener(ColorPickerClickListener(this, 1))
        view.findViewById<View>(R.id.retain_btn_start).setOnClickListener(FragmentClickListener(this, 2))

        // A null or empty "Key_Retain_Message" hides the message view; otherwise the text is set
        // and the view is shown.
        val message = arguments?.getString("Key_Retain_Message")
        view.findViewById<TextView>(R.id.retain_message)?.let {
            if (!message.isNullOrEmpty()) {
                it.text = message
                it.show()
            } else {
                it.hide()
            }
        }

        // Uses the same show/hide rule as the message, for the "Key_Retain_Start_desc" argument.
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
        // Reset after dismissing so a later show can go through.
        isShown = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skipped when already shown or after the manager saved state, because a commit at that
        // point throws IllegalStateException.
        if (!isShown && !manager.isStateSaved) {
            super.show(manager, tag)
            isShown = true
            EventLogger.logSelectContent(AppApplication.appContext, "Retain_Prompt", "Impression")
        }
    }
}
