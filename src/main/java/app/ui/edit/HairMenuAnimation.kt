/*
 * Emits position into the preview action flow, suspending until accepted.
 */
package app.ui.edit

suspend fun HairFragment.emitMenuPosition(position: Int) {
    getPreviewViewModel().uiState.actionFlow.emit(position)
}
