package app.ui.edit

/**
 * Only switches the loading progress on; nothing is saved here.
 */
internal fun saveCartoonSuspend(fragment: AIEditCartoonFragment) {

    fragment.updateLoadingProgress(true, 230f)
}
