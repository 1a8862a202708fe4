package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

/**
 * Dialog callback that ignores its builder and only sends the init event.
 */
class UnitCallback : Function1<MaterialDialogBuilder, Unit> {
    override fun invoke(dialogBuilder: MaterialDialogBuilder) {
        BaseFragment.sendInitEvent()
    }
}
