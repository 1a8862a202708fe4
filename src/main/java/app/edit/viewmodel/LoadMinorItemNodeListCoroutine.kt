package app.edit.viewmodel

import kotlinx.coroutines.withContext
import app.edit2.BodyAutoAdjustItemListFetch

// Loads the minor bottom item nodes on the repository's dispatcher and publishes the result.
internal suspend fun BodyAutoAdjustViewModel.fetchMinorBottomItemNodeList() {
    // The value is assigned after withContext returns, on the caller's context. LiveData.setValue
    // needs the main thread.
    resultLive.value =
        withContext(maskRepository.ioDispatcher, BodyAutoAdjustItemListFetch(2, null))
}
