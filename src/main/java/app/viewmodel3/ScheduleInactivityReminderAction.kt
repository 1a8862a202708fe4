package app.viewmodel3

import app.billing.FirstPushScheduler
import kotlinx.coroutines.withContext

class ScheduleInactivityReminderAction(viewModel: MainViewModel) {
    private val easyRepository = viewModel.notificationRepository
    suspend operator fun invoke() {
        // Runs FirstPushScheduler as the block on the repository's IO dispatcher.
        withContext(easyRepository.ioDispatcher, FirstPushScheduler(easyRepository))
    }
}
