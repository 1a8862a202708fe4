package app.ui

import app.executor.CloudRequest

/**
 * Runs one queued cloud request on the schedule's executor, then starts the next queued one.
 * The schedule counts as busy while the request runs.
 */
class TaskRunnable(private val request: CloudRequest) : Runnable {
    override fun run() {
        val schedule = request.scheduler.cloudSchedule
        schedule.scheduled = true
        try {
            request.unit.invoke()
        } finally {
            synchronized(schedule) {
                schedule.scheduled = false
                schedule.scheduleNext()
            }
        }
    }
}
