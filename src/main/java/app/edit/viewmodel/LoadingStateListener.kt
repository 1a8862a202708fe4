package app.edit.viewmodel

import tracker.TrackerListener

internal class LoadingStateListener(
    private val viewModel: EffectPreviewHost
) : TrackerListener {

    override fun onStop() {
        // Uses postValue, so tracker callbacks may come from any thread.
        viewModel.loadingState.postValue(false)
    }

    override fun onStart() {
        viewModel.loadingState.postValue(true)
    }
}
