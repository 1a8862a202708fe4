/*
 * Returns the fixed crop ratio items at once as a completed list result.
 */
package app.edit2

import app.model.CropRatioItem
import app.result.ListResult
import app.result.LoadState

suspend fun loadCropRatioList(): ListResult<CropRatioItem> {
  return ListResult(
    LoadState.COMPLETE,
    CropRatioConfig.cropRatioItems,
    0,
    false
  )
}
