/*
 * Dismisses the hair color fragment's dialog, then calls BaseFragment.sendInitEvent.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class SheetDismissCallback(val fragment: HairColorFragment) : (MaterialDialog) -> Unit {
  override fun invoke(it: MaterialDialog) {
    fragment.dialog?.dismiss()
    BaseFragment.sendInitEvent()
  }
}
