/*
 * Forwards an action's start and stop to loadingState as true and false, posted so the callback
 * may come from any thread.
 */
package app.edit.viewmodel

import app.face.FaceViewModel
import doodle.ActionCallback

internal class LoadingStateListener(
    private val viewModel: FaceViewModel
) : ActionCallback {

    override fun onStop() {
        viewModel.loadingState.postValue(false)
    }

    override fun onStart() {
        viewModel.loadingState.postValue(true)
    }
}
