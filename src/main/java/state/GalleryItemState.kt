package state

/**
 * Download state of a model the page needs: status 1 downloading, 2 done, 3 failed, 4 no network;
 * contentType names the model being fetched, progress is in percent.
 */
data class GalleryItemState(val status: Int, val contentType: String, val progress: Float)
