/*
 * Publishes the reshape cache's bitmap, which must be non-null, as an EditRequest on the bottom
 * progress LiveData, then clears exitPending and edit state.
 */
package app.ui.edit

import app.makeup.state.EditRequest

class BitmapCacheRunnable(val fragment: ReshapeFragment) : Runnable {
    override fun run() {
        val bottomViewModel = fragment.bottomViewModel
        val bitmap = fragment.reshapeViewModel.bitmapCache.getBitmap()
        bottomViewModel.progressLiveData.setValue(EditRequest(bitmap!!, true, false))
        fragment.exitPending = false
        fragment.updateEditState(false)
    }
}
