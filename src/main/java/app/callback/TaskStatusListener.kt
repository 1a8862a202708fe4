/*
 * Lets a task poll cancellation by id and report progress.
 */
package app.callback

interface TaskStatusListener {
    /**
     * 任务取消
     */
    fun isCancelled(taskId: String): Boolean

    fun onTaskProgress(earthCurrentTime: Long, processingId: String?)
}
