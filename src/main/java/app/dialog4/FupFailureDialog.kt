/*
 * Full-screen dialog that puts a time span from AppCapabilities.getFupConfig into its message and
 * its confirm button, with a cancel button and an unlock button. The span is formatted once in
 * onCreateContentView, and the same string goes into both texts. applyWindowStyle removes the
 * title, padding and background, makes the window fill the screen and sets the bottom-dialog
 * animation.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.alnolix.midaza.net.remote.AppCapabilities
import midaza.bodyeditor.faceapp.R
import java.util.concurrent.TimeUnit

class FupFailureDialog : BaseDialog() {

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A dialog recreated from saved state dismisses itself at once, but the view below is
        // still built and returned.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }

        val contentView =
            inflater.inflate(R.layout.dialog_google_payment_failure, container, false)

        val fupBean = AppCapabilities.getFupConfig(null)
        // A missing config or a missing time becomes 0, which takes the hours branch and shows 0.
        val fupDuration = fupBean?.time ?: 0L

        // Show the duration in days when it is at least one day, otherwise in hours
        val fupString = if (fupDuration >= TimeUnit.DAYS.toMillis(1)) {
            val text =
                getString(R.string.fup_day)
            // toDays truncates, so 36 hours (129600000 ms) shows as 1 day, while 23.5 hours goes
            // to the hours branch and shows 23.
            String.format(text, TimeUnit.MILLISECONDS.toDays(fupDuration).toString())
        } else {
            val text =
                getString(R.string.fup_hour)
            String.format(text, TimeUnit.MILLISECONDS.toHours(fupDuration).toString())
        }

        val fupBtn = contentView.findViewById<AppCompatTextView>(R.id.fup_btn_text)
        fupBtn.text = String.format(
            getString(R.string.fup_confirm),
            fupString
        )

        val fupMessage = contentView.findViewById<AppCompatTextView>(R.id.fup_message)
        fupMessage.text = String.format(
            getString(R.string.fup_message),
            fupString
        )

        contentView
            .findViewById<View>(R.id.fup_btn_cancel)
            .setOnClickListener(DismissFragmentClickListener(this))

        contentView
            .findViewById<View>(R.id.fup_btn)
            .setOnClickListener(UnlockFupClickListener(this))

        return contentView
    }

    override fun applyWindowStyle() {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.transparent)

                // The attributes are read, changed and assigned back so that the window applies
                // the new size and animation.
                val params = attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.BottomDialogAnimation
                attributes = params
            }
        }
    }

    override fun dismiss() {
        // Dismissing with state loss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        dismissAllowingStateLoss()
    }
}
