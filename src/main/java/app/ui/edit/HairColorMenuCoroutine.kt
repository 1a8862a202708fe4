package app.ui.edit

/**
 * Emits menuId into the bleach panel's menu index flow; this may suspend until it is delivered.
 */
suspend fun HairColorFragment.hairColorMenuCoroutine(menuId: Int) {
    getBleachPanelViewModel().bottomMenuState.menuIndexFlow.emit(menuId)
}
