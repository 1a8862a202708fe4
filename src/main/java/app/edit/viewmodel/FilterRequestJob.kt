/*
 * Suspends while the view model's cloud storage manager refreshes filter configuration.
 */
package app.edit.viewmodel

class FilterRequestJob(private val viewModel: FilterViewModel) {
    suspend fun run() {
        viewModel.cloudStorageManager.refreshFilterConfig()
    }
}
