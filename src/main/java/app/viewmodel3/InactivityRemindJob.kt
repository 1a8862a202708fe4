package app.viewmodel3

import app.billing.SecondPushScheduler
import com.alnolix.midaza.viewmodels.ImageSaveViewModel
import kotlinx.coroutines.withContext

class InactivityRemindJob(
    private val viewModel: ImageSaveViewModel,
) {

    /**
     * Runs a SecondPushScheduler on the repository's IO dispatcher; the instance is not kept.
     */
    suspend fun run() {
        val repository = viewModel.notificationRepository
        withContext(repository.ioDispatcher) {
            // GUESS: schedule() was lost here (ScheduleInactivityReminderAction runs its scheduler
            // the same way); nothing else ever schedules the second reminder (job 1002).
            SecondPushScheduler(repository).schedule()
        }
    }

}
