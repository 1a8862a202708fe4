package app.edit.viewmodel

import app.edit2.BottomItemNodeListJob
import kotlinx.coroutines.withContext

class CropBottomItemLoadCoroutine(private val viewModel: EditViewModel) {

    /**
     * Must be called from the main thread: resultLiveData is set after withContext returns.
     */
    suspend fun load() {
        viewModel.apply {
            // Build the crop bottom item nodes on the repository's dispatcher
            resultLiveData.value = withContext(paramRepository.ioDispatcher) {
                BottomItemNodeListJob().run()
            }
        }
    }

}
