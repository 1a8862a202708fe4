/*
 * Hands the view model's download flow to a collector. It suspends until the flow ends or is
 * cancelled.
 */
package app.ui.edit

class ResourceDownloadFlowCoroutine(fragment: MakeupSetFragment) {

    private val fragment = fragment

    suspend fun run() {
        val f = fragment

        f.makeupSetViewModel.downloadFlow.collect(ResourceDownloadCollector(f))
    }
}
