package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/** Dismiss of the AI touch page's no-face dialog: with no face to edit, the page closes as its cancel button does. */
class NoFaceDismissAction(private val fragment: AiTouchFragment, private val kind: Int) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        if (fragment.isAdded) FragmentLambdaDispatcher(fragment, 0).invoke(null)
    }
}
