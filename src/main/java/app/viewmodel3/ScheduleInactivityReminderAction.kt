/*
 * Runs FirstPushScheduler.schedule on the repository's ioDispatcher, suspending the caller until
 * scheduling returns.
 */
package app.viewmodel3

import app.billing.FirstPushScheduler
import kotlinx.coroutines.withContext

class ScheduleInactivityReminderAction(viewModel: NavigationViewModel) {
    private val easyRepository = viewModel.notificationRepository
    suspend operator fun invoke() {
        withContext(easyRepository.ioDispatcher) { FirstPushScheduler(easyRepository).schedule() }
    }
}
