/*
 * Suspends until the view model's editMode flow accepts the given mode.
 */
package app.edit.viewmodel

import editing.EditMode

internal class DialogModeContinuation(
    private val viewModel: BaseViewModel,
    private val mode: EditMode
) {
    suspend fun invokeSuspend() {
        viewModel.editMode.emit(mode)
    }
}
