package app.edit.viewmodel

import app.edit2.RetouchBottomItemNodeListCoroutine
import kotlinx.coroutines.withContext

class RetouchMinorItemsCoroutine(
    private val viewModel: RefineViewModel2
) {
    suspend fun invokeSuspend() {
        // Builds the bottom item list on the IO dispatcher, then publishes it from the caller's
        // context.
        val result = withContext(viewModel.refineService.ioDispatcher, RetouchBottomItemNodeListCoroutine(2))
        viewModel.refineMenuInfo.setValue(result)
    }
}
