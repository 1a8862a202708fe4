package app.edit.viewmodel

import app.edit2.getBodyManualAdjustItemList
import app.menu.MenuItem2
import app.result.ListResult
import kotlinx.coroutines.withContext

internal class BodyMinorItemLoader(private val viewModel: CaptureViewModel) {
    suspend fun run() {
        // Builds the list on the repository's IO dispatcher, then publishes it to menuResultLiveData.
        val data = withContext(viewModel.repository.ioDispatcher) { getBodyManualAdjustItemList() }
        @Suppress("UNCHECKED_CAST")
        viewModel.menuResultLiveData.setValue(data as ListResult<MenuItem2>)
    }
}
