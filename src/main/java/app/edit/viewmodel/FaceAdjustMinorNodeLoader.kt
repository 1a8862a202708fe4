package app.edit.viewmodel

import app.edit2.MinorItemNodeListCoroutine
import app.imageutil.SegmentUtils
import app.menu.MenuItem2
import app.result.ListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class FaceAdjustMinorNodeLoader(private val viewModel: FaceAdjustViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Builds the node list on the preset source's IO dispatcher with the current segment
        // count. The unchecked cast assumes a ListResult.
        val result = withContext(
            viewModel.presetDataSource.ioDispatcher,
            MinorItemNodeListCoroutine(segmentCount = SegmentUtils.segmentCount)
        ) as ListResult<MenuItem2>
        viewModel.itemsLiveData.setValue(result)
    }
}
