package app.ui.edit

/**
 * Suspends for as long as the flow stays collected. Each emission is handled in order on this
 * coroutine.
 */
internal suspend fun EyeLightListFragment.collectResourceDownloads() {
  getEditViewModel2().downloadEventFlow.collect(ResourceDownloadCollector(this))
}
