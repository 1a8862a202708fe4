package app.executor

/**
 * Queue for edit work that must run on the render thread: a task is handed to the shared
 * DeferredTaskQueue, which runs it inline on the GL thread or keeps it for the next frame.
 */
class KotlinTaskQueue {
    companion object {
        @Volatile
        @JvmField var instance: KotlinTaskQueue? = null

        fun getInstance(): KotlinTaskQueue {
            return instance ?: synchronized(this) {
                instance ?: KotlinTaskQueue().also { instance = it }
            }
        }
    }

    fun execute(task: Runnable) {
        DeferredTaskQueue.getInstance().runOrQueue { task.run() }
    }
}
