package app.task

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** App-wide dispatcher: runs deferred tasks one after another off the main thread. */
class TaskDispatcher private constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun dispatch(task: DispatchTask) {
        executor.execute { task.execute() }
    }

    companion object {
        @get:JvmName("getInstanceValue") private val instance by lazy { TaskDispatcher() }

        @JvmStatic
        fun getInstance(): TaskDispatcher = instance
    }
}
