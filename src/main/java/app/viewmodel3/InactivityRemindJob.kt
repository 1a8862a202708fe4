package app.viewmodel3

import app.billing.SecondPushScheduler
import com.alnolix.midaza.viewmodels.ImageSaveViewModel
import kotlinx.coroutines.withContext

class InactivityRemindJob(
    private val viewModel: ImageSaveViewModel,
) {

    /**
     * Only creates a SecondPushScheduler on the repository's IO dispatcher; the instance is not
     * kept.
     */
    suspend fun run() {
        val repository = viewModel.notificationRepository
        withContext(repository.ioDispatcher) {
            SecondPushScheduler(repository)
        }
    }

}
