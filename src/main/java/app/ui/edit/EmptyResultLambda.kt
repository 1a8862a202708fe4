/*
 * A MaterialDialog callback that does nothing when invoked.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class EmptyResultLambda : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {}
}
