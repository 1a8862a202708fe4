/*
 * Loads the expand ratio list on the IO dispatcher, then sets the view model's LiveData value
 * directly, so run must be called from a main-thread coroutine.
 */
package app.edit.viewmodel

import kotlinx.coroutines.withContext

internal class LoadExpandRatioListJob(
    private val viewModel: ExpandViewModel
) {
    suspend fun run() {
        val ratioList = withContext(kotlinx.coroutines.Dispatchers.IO) {
            app.edit2.loadExpandRatioList()
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.expandResultLiveData.value = ratioList as app.result.ListResult<app.model.ExpandRatioItem>
    }
}
