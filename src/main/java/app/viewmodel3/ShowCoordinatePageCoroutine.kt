/*
 * Emits one CoordinatorPageState for pageClass, with the flags true, false, false, to the
 * coordinator's pageFlow, suspending if emit must wait.
 */
package app.viewmodel3

import app.makeup.state.CoordinatorPageState

internal class ShowCoordinatePageCoroutine(
    private val viewModel: CoordinatorViewModel2,
    private val pageClass: Class<*>
) {

    suspend operator fun invoke() {
        viewModel.pageFlow.emit(
            CoordinatorPageState(
                pageClass,
                true,
                false,
                false
            )
        )
    }
}
