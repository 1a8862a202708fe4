package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The editor's background task queue: queued work runs off the main thread, one task at a time, in order. */
object TaskExecutor {
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun getInstance(): TaskExecutor = this

    /** Queues [task]; the caller does not wait for it. */
    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
