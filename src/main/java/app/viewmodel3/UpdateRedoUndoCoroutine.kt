/*
 * Sets resultState to a RedoUndoBehavior built from both flags; invoke() is a plain call that
 * never suspends.
 */
package app.viewmodel3

import app.makeup.state.RedoUndoBehavior

internal class UpdateRedoUndoCoroutine(
    private val viewModel: ImageEditingViewModel,
    private val redoEnabled: Boolean,
    private val undoEnabled: Boolean
) {
    operator fun invoke() {
        viewModel.resultState.value = RedoUndoBehavior(redoEnabled, undoEnabled)
    }
}
