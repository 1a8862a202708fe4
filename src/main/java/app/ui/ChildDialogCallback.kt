/*
 * Answers a BaseDialog for ImageSaveFragment: negative opens the owner's feedback dialog.
 */
package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.dialog4.BaseDialog
import app.dialog4.RateDialog

class ChildDialogCallback(private val owner: ImageSaveFragment) : BaseDialog.ActionListener {

    override fun onPositive() {
        // The RateDialog is created once and kept on the owner for later positives; the owner is
        // set as resultCallback before each show.
        if (owner.rateDialog == null) {
            owner.rateDialog = RateDialog()
        }
        owner.rateDialog?.resultCallback = owner
        owner.rateDialog?.show(owner.childFragmentManager, "")
    }

    override fun onNegative() {
        owner.showFeedbackDialog()
    }
}
