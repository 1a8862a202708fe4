package app.edit2

import app.model.ExpandRatioItem
import app.result.ListResult
import app.result.LoadState

/**
 * Returns CropRatios.cropRatios (the expand ratios) directly as one completed page.
 */
suspend fun loadExpandRatioList(): ListResult<ExpandRatioItem?> {
    val expandRatios = CropRatios.cropRatios
    return ListResult(
        LoadState.COMPLETE,
        expandRatios,
        0,
        false
    )
}
