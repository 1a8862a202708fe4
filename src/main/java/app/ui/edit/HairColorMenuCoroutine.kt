package app.ui.edit

/**
 * Emits the bottom menu offset into the hair page's menu offset flow (as HairFragment.emitMenuPosition);
 * this may suspend until it is delivered.
 */
suspend fun HairColorFragment.hairColorMenuCoroutine(menuId: Int) {
    (requireParentFragment() as HairFragment).getPreviewViewModel().uiState.actionFlow.emit(menuId)
}
