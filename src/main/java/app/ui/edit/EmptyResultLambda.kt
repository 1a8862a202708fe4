package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

/**
 * No-op callback: invoking it leaves the dialog builder untouched.
 */
class EmptyResultLambda : Function1<MaterialDialogBuilder, Unit> {
    override fun invoke(dialog: MaterialDialogBuilder) {}
}
