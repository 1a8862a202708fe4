/*
 * Ignores the dialog it is given and calls BaseFragment.sendInitEvent().
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class UnitCallback : Function1<MaterialDialog, Unit> {
    override fun invoke(dialogBuilder: MaterialDialog) {
        BaseFragment.sendInitEvent()
    }
}
