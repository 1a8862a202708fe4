package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

// Dialog callback that does nothing with the dialog it receives.
class IgnoreResultLambdaAlt : Function1<MaterialDialogBuilder, Unit> {
    /**
     * Returns Unit at once, so the builder is left untouched.
     */
    override fun invoke(p1: MaterialDialogBuilder) = Unit
}
