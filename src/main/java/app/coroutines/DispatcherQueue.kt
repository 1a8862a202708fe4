package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs enqueued tasks one at a time, in order, on the given dispatcher (a view model's background queue). */
class DispatcherQueue private constructor(dispatcher: CoroutineDispatcher) {
    private val scope = CoroutineScope(SupervisorJob() + dispatcher.limitedParallelism(1))

    fun enqueue(task: Runnable) {
        scope.launch { task.run() }
    }

    companion object {
        fun create(dispatcher: CoroutineDispatcher): DispatcherQueue = DispatcherQueue(dispatcher)
    }
}
