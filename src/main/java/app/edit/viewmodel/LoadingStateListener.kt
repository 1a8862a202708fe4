package app.edit.viewmodel

import app.face.FaceViewModel
import tracker.TrackerListener

internal class LoadingStateListener(
    private val viewModel: FaceViewModel
) : TrackerListener {

    override fun onStop() {
        // Uses postValue, so tracker callbacks may come from any thread.
        viewModel.loadingState.postValue(false)
    }

    override fun onStart() {
        viewModel.loadingState.postValue(true)
    }
}
