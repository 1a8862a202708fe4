package app.viewmodel3

import app.compare.CompareMode
import logging.Logger2
import app.makeup.state.RequestMenuEvent

/**
 * Emits a menu request event for the given menu type.
 */
internal class RequestMenuEventCoroutine(
    private val menuType: CompareMode,
    private val viewModel: ImageEditingViewModel
) {
    suspend operator fun invoke() {
        Logger2.log("requestMenuEvent", "menuType: $menuType, immediately: true")
        // emit may suspend until collectors accept the event, depending on the flow's buffer.
        viewModel.eventFlow.emit(RequestMenuEvent(menuType = menuType))
    }
}
