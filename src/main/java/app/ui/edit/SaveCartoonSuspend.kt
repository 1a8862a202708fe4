/*
 * Only updates the fragment's loading progress, passing true and 230f.
 */
package app.ui.edit

internal fun saveCartoonSuspend(fragment: AiCartoonEditFragment) {

    fragment.updateLoadingProgress(true, 230f)
}
