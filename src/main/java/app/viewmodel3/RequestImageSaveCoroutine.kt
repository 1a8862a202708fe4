package app.viewmodel3

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class RequestImageSaveCoroutine(
    private val viewModel: ImageEditingViewModel
) : (CoroutineScope, Continuation<in Unit>) -> Any? {

    /** The Java caller (EditOpenPageClick) launches it as a coroutine body with a null completion. */
    constructor(viewModel: ImageEditingViewModel, completion: Continuation<*>?) : this(viewModel)

    /** As a coroutine body: runs at once and never suspends. */
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? {
        invoke()
        return Unit
    }

    operator fun invoke() {
        // Every call sets needRefresh to true; nothing here resets it to false.
        viewModel.needRefresh.value = true
    }
}
