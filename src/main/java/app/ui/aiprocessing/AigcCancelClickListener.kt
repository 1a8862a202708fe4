package app.ui.aiprocessing

import android.view.View

/**
 * Cancel button of the AIGC progress page: tells the optional cancel listener, then the page
 * removes itself.
 */
class AigcCancelClickListener(private val fragment: AigcProcessingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.cancelListener?.onCancel()
        fragment.removeSelf()
    }
}
