package app.viewmodel3

import app.makeup.state.CoordinatorPageState

private class ShowCoordinatePageCoroutine(
    private val viewModel: CoordinatorViewModel2,
    private val pageClass: Class<*>
) {

    /**
     * Requests an animated switch to pageClass with the menu shown and the original image hidden.
     */
    suspend operator fun invoke() {
        viewModel.pageFlow.emit(
            CoordinatorPageState(
                pageClass = pageClass,
                isAnimated = true,
                showOriginal = false,
                hideMenu = false
            )
        )
    }
}
