/*
 * Dismisses the owner's sheet whichever dialog button is chosen, positive or negative.
 */
package app.ui.edit

import app.dialog4.BaseDialog

internal class RefreshListener(private val owner: CutoutMenuFragment) : BaseDialog.ActionListener {
    override fun onPositive() {
        owner.dismissSheet()
    }

    override fun onNegative() {
        owner.dismissSheet()
    }
}
