package app.task2

import app.runtime.ChunkedUploadContinuation
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One node of the start-up task graph. A task starts once every task it depends on has finished;
 * an async task runs on a worker thread, any other on the main thread.
 */
abstract class LaunchTask(val id: String, val isAsync: Boolean = false) : Runnable {

    /** Tasks that wait for this one. */
    val behindTasks: MutableSet<LaunchTask> = LinkedHashSet()

    /** Tasks this one waits for. */
    val dependTasks: MutableSet<LaunchTask> = LinkedHashSet()

    private val finishedDepends: MutableSet<LaunchTask> = HashSet()
    private var taskPriority = 0

    /** Set when the graph is traversed; it runs the main-thread tasks. */
    @Volatile
    var runtime: ChunkedUploadContinuation? = null

    /** An anchor and the tasks it needs go first in the main-thread queue. */
    @Volatile
    var isAnchor = false

    @Volatile
    var isFinished = false
        private set

    abstract fun run(name: String)

    fun getPriority(): Int = taskPriority

    fun setPriority(priority: Int) {
        taskPriority = priority
    }

    /** [task] runs only after this task has finished. */
    fun behind(task: LaunchTask) {
        if (task === this) return
        behindTasks.add(task)
        task.dependTasks.add(this)
    }

    /** This task runs only after [task] has finished. */
    fun dependOn(task: LaunchTask) {
        task.behind(this)
    }

    fun start() {
        if (isAsync) {
            executor.execute(this)
        } else {
            val rt = runtime
            if (rt != null) rt.dispatchMain(this) else run()
        }
    }

    override fun run() {
        try {
            run(id)
        } finally {
            isFinished = true
            runtime?.onTaskFinished(this)
            for (task in behindTasks) {
                task.onDependFinished(this)
            }
        }
    }

    private fun onDependFinished(task: LaunchTask) {
        val ready = synchronized(finishedDepends) {
            finishedDepends.add(task)
            finishedDepends.containsAll(dependTasks)
        }
        if (ready) start()
    }

    override fun toString(): String = "LaunchTask($id)"

    companion object {
        /** Worker threads for async tasks. */
        val executor: ExecutorService = Executors.newCachedThreadPool { r ->
            Thread(r, "launch-task").apply { isDaemon = true }
        }
    }
}
