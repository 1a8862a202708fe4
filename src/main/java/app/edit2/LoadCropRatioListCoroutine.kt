package app.edit2

import app.result.ListResult
import app.result.LoadState

/**
 * Returns the fixed crop ratio list as one complete page, with total left at 0 and no further
 * pages.
 */
suspend fun loadCropRatioList(): ListResult<CropRatioData> {
  return ListResult(
    state = LoadState.COMPLETE,
    data = CropRatioConfig.cropRatioItems,
    total = 0,
    hasMore = false
  )
}
