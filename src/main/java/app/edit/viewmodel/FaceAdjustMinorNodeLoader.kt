package app.edit.viewmodel

import app.edit2.MinorItemNodeListCoroutine
import app.imageutil.SegmentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FaceAdjustMinorNodeLoader(private val viewModel: FaceAdjustViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Builds the node list on the IO dispatcher with the current segment count.
        val result = withContext(Dispatchers.IO) {
            MinorItemNodeListCoroutine(SegmentUtils.defaultSegmentCount).process()
        }
        viewModel.itemsLiveData.setValue(result)
    }
}
