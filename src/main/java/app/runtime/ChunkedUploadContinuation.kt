package app.runtime

import android.os.Handler
import android.os.Looper
import app.task2.LaunchTask

/**
 * Runtime of one start-up graph run: the anchor tasks the main thread waits for and the
 * main-thread tasks queued while it waits.
 */
class ChunkedUploadContinuation {

    class TaskRuntimeInfo(val task: LaunchTask)

    val anchorTaskIds: MutableSet<String> = LinkedHashSet()
    val runBlockTasks: MutableList<LaunchTask?> = ArrayList()
    val taskRuntimeInfoMap: MutableMap<String, TaskRuntimeInfo> = HashMap()
    val anchorLock = Any()
    val waitLock = Any()
    val taskLock = Any()
    val handler = Handler(Looper.getMainLooper())

    /** Anchors and their dependencies first, then higher priority first. */
    val taskComparator: Comparator<LaunchTask?> = Comparator { a, b ->
        when {
            a == null || b == null -> (if (a == null) 1 else 0) - (if (b == null) 1 else 0)
            a.isAnchor != b.isAnchor -> if (a.isAnchor) -1 else 1
            else -> b.getPriority() - a.getPriority()
        }
    }

    fun hasAnchorTasks(): Boolean = synchronized(anchorLock) { anchorTaskIds.isNotEmpty() }

    fun getTaskRuntimeInfo(id: String): TaskRuntimeInfo? = taskRuntimeInfoMap[id]

    /**
     * Records every task reachable from [task] and binds it to this runtime. [traversed] holds the
     * current path; a task met twice on one path is a cycle.
     */
    fun traversalDependencies(task: LaunchTask, traversed: LinkedHashSet<LaunchTask>) {
        task.runtime = this
        if (taskRuntimeInfoMap[task.id] == null) {
            taskRuntimeInfoMap[task.id] = TaskRuntimeInfo(task)
        }
        for (next in task.behindTasks) {
            if (!traversed.add(next)) {
                throw RuntimeException("Start-up task graph has a cycle: $traversed -> ${next.id}")
            }
            traversalDependencies(next, traversed)
            traversed.remove(next)
        }
    }

    /** A main-thread task waits in [runBlockTasks] while anchors run, else it is posted. */
    fun dispatchMain(task: LaunchTask) {
        if (hasAnchorTasks()) {
            synchronized(taskLock) { runBlockTasks.add(task) }
            synchronized(waitLock) { (waitLock as java.lang.Object).notifyAll() }
        } else {
            handler.post(task)
        }
    }

    fun onTaskFinished(task: LaunchTask) {
        if (task.isAnchor) {
            synchronized(anchorLock) { anchorTaskIds.remove(task.id) }
            synchronized(waitLock) { (waitLock as java.lang.Object).notifyAll() }
        }
    }

    companion object {
        /** Marks [task] and every task it waits for, so they are run first. */
        @JvmStatic
        fun markAsAnchor(task: LaunchTask?) {
            if (task == null || task.isAnchor) return
            task.isAnchor = true
            for (depend in task.dependTasks) {
                markAsAnchor(depend)
            }
        }
    }
}
