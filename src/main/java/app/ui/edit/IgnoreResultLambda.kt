package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

// Dialog callback that does nothing with the dialog it receives.
class IgnoreResultLambda : Function1<MaterialDialog, Unit> {
    /**
     * Returns Unit at once, so the builder is left untouched.
     */
    override fun invoke(p1: MaterialDialog) = Unit
}
