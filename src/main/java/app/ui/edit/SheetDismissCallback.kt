package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

class SheetDismissCallback(val fragment: HairColorFragment) : (MaterialDialogBuilder) -> Unit {
  override fun invoke(it: MaterialDialogBuilder) {
    // The dialog may be null; the init event is sent either way.
    fragment.dialog?.dismiss()
    BaseFragment.sendInitEvent()
  }
}
