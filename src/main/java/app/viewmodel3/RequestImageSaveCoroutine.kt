package app.viewmodel3

private class RequestImageSaveCoroutine(
    private val viewModel: ImageEditingViewModel
) {

    operator fun invoke() {
        // Every call sets needRefresh to true; nothing here resets it to false.
        viewModel.needRefresh.value = true
    }
}
