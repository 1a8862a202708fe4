/*
 * A dialog listener that dismisses the host fragment's bottom sheet, if there is one, on either
 * button.
 */
package app.ui.edit

import app.dialog4.BaseDialog

class DismissCallback(private val owner: HairEditFragment) : BaseDialog.ActionListener {

    override fun onPositive() {
        this.owner.bottomSheet?.dismiss()
    }

    override fun onNegative() {
        this.owner.bottomSheet?.dismiss()
    }
}
