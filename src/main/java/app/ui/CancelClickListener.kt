package app.ui

import android.view.View
import app.ui.aiprocessing.RelightProcessingFragment

/** Cancel button of a processing screen; kind 2 is the relight one: tell the listener, then close. */
class CancelClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as RelightProcessingFragment
        fragment.cancelListener?.onCancel()
        fragment.removeSelf()
    }
}
