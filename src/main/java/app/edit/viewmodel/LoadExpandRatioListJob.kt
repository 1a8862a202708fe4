package app.edit.viewmodel

import kotlinx.coroutines.withContext

internal class LoadExpandRatioListJob(
    private val viewModel: ExpandViewModel
) {
    suspend fun run() {
        // The catalog is built on the repository's dispatcher. The assignment below runs back on
        // the caller's context.
        val ratioList = withContext(viewModel.ratioRepository.dispatcher) {
            ExpandRatioCatalog.build()
        }
        viewModel.expandRatioList.value = ratioList
    }
}
