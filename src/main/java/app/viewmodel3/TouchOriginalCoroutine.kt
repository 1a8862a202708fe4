/*
 * Posts the pressed state to touchOriginalState, which is safe from any thread.
 */
package app.viewmodel3

fun touchOriginalCoroutine(
	viewModel: ImageEditingViewModel,
	pressed: Boolean
) {
	viewModel.touchOriginalState.postValue(pressed)
}
