/*
 * Collects the blush action view model's resource events through an ImageSourceLoadCollector.
 */
package app.ui.edit

class ImageSourceLoadStateCollector(private val fragment: BlushFragment) {
    suspend fun collectImageSourceLoadState() {
        fragment.blushViewModel.actionViewModel.resourceEvents.collect(ImageSourceLoadCollector(fragment))
    }
}
