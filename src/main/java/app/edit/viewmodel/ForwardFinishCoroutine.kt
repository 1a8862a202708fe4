/*
 * Logs that forward processing has finished, then emits intensity params built from the provider's
 * mode, its max item count and its history flag.
 */
package app.edit.viewmodel

import logging.Logger2

class ForwardFinishCoroutine(private val provider: AiTouchViewModel) {

    suspend fun onForwardFinish() {
        Logger2.log("AITouchFragment", " onForwardFinish forwardExecuteProvider progress 1 currentStep ${provider.mode}")
        Logger2.log("AITouchViewModel", "onForwardFinish: processing : false ")
        // The first value is a fraction: a mode of 3 with maxItems of 4 gives 0.75.
        provider.selectionState.emit(
            AiTouchViewModel.IntensityParams(
                provider.mode.toFloat() / provider.maxItems,
                false,
                provider.addToHistory
            )
        )
    }
}
