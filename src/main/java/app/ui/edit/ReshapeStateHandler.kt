/*
 * Handles two unrelated callbacks chosen by the constructor used. The no-argument constructor logs
 * the editing flag it receives. The body-edit constructor ignores its fragment argument: it casts
 * the value to a dialog and clears the base fragment's pending state.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import logging.Logger

class ReshapeStateHandler private constructor(private val kind: Int) : Function1<Any?, Unit> {
    constructor() : this(1)
    constructor(bodyFragment: BodyEditFragment) : this(0)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if the value is not a MaterialDialog, even though the dialog
                // itself is not used afterwards.
                value as MaterialDialogBuilder
                BaseFragment.clearPendingState()
            }
            else -> {
                val isEditing = value as Boolean?
                Logger.d("ReshapeFragment", "isEditing: $isEditing")
            }
        }
    }
}
