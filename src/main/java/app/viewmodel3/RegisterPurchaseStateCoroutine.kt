/*
 * Copies each repository response into paramsState, suspending while the flow keeps emitting.
 */
package app.viewmodel3

internal class RegisterPurchaseStateCoroutine(
    private val viewModel: ImageEditingViewModel
) {

    suspend operator fun invoke() {
        viewModel.repository.responseFlow.collect {
            viewModel.paramsState.value = it
        }
    }
}
