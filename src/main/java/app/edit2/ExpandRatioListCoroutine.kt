package app.edit2

import app.result.ListResult
import app.result.LoadState

/**
 * Returns PreviewTask.expandRatios directly as one completed page.
 */
suspend fun loadExpandRatioList(): ListResult<PreviewTask?> {
    val expandRatios = PreviewTask.expandRatios
    return ListResult(
        state = LoadState.COMPLETE,
        data = expandRatios,
        totalCount = 0,
        hasMore = false
    )
}
