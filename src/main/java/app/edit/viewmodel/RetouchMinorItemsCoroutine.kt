/*
 * Builds the retouch bottom item list on the refine service's IO dispatcher, then sets it on
 * refineMenuInfo back in the calling coroutine's context.
 */
package app.edit.viewmodel

import app.collage.SimpleMenuItem
import app.edit2.retouchBottomItemNodeList
import app.result.ListResult
import kotlinx.coroutines.withContext

class RetouchMinorItemsCoroutine(
    private val viewModel: RefineViewModel2
) {
    suspend fun invokeSuspend() {
        val result = withContext(viewModel.refineService.ioDispatcher) { retouchBottomItemNodeList() }
        @Suppress("UNCHECKED_CAST")
        viewModel.refineMenuInfo.setValue(result as ListResult<SimpleMenuItem>)
    }
}
