/*
 * Logs one model load state and hands it to the AdjustViewModel's stateFlow.i as a
 * BaseViewModel.LoadState, with null as the first argument.
 */
package app.edit.viewmodel

import logging.Logger2
import app.makeup.state.BaseViewModel

class ModelLoadStateNotifier(
    private val progress: Float, private val loading: Boolean,
    private val success: Boolean,
    private val viewModel: AdjustViewModel
) {

    fun notifyModelLoadStateChange() {

        Logger2.log(
            "AdjustViewModel",
            "subscribeModelLoadState: notifyModelLoadStateChange progress  $progress" +
                    " loading $loading" +
                    " success $success"
        )
        viewModel.stateFlow.i(
            null,
            BaseViewModel.LoadState(progress, loading, success)
        )

    }
}
