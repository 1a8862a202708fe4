/*
 * Runs queued cloud requests one at a time on a single worker thread that every instance shares.
 */
package app.executor

import logging.Logger2
import app.ui.TaskRunnable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

class CloudSchedule {
    companion object {
        @Volatile
        var instance: CloudSchedule? = null
        private val executor by lazy { Executors.newSingleThreadExecutor() }
    }

    @Volatile var scheduled = false
    lateinit var queue: ConcurrentLinkedQueue<CloudRequest>

    fun scheduleNext() {
        synchronized(this) {
            Logger2.log("CloudSchedule", "scheduleCloudProcessNext")
            // The queue must be assigned before this call. An empty queue ends the call without
            // scheduling anything, and each call submits at most one request.
            val request = queue.poll() ?: return
            executor.execute(TaskRunnable(request))
        }
    }
}
