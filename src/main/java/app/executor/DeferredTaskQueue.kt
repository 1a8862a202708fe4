package app.executor

import java.util.Collections

class DeferredTaskQueue {
    companion object {
        @Volatile
        @JvmField var instance: DeferredTaskQueue? = null

        /**
         * Double-checked locking: the volatile field lets callers skip the lock once the instance
         * exists.
         */
        fun getInstance(): DeferredTaskQueue {
            return instance ?: synchronized(this) {
                instance ?: DeferredTaskQueue().also { instance = it }
            }
        }
    }

    val lock = Object()
    // The renderer records its GL thread here and runs both lists each frame (pending before the
    // draw, post-draw after it).
    @Volatile var glThreadId = -1L
    val pendingTasks: MutableList<() -> Unit> = Collections.synchronizedList(ArrayList<() -> Unit>(16))
    val postDrawTasks: MutableList<() -> Unit> = Collections.synchronizedList(ArrayList<() -> Unit>(16))

    /**
     * Runs inline only on the thread whose id equals glThreadId; any other thread's unit is stored
     * instead.
     */
    fun runOrQueue(unit: () -> Unit) {
        if (Thread.currentThread().id == glThreadId) {
            unit()
        } else {
            pendingTasks.add(unit)
        }
    }

    fun runOrQueueMain(unit: () -> Unit) {
        if (Thread.currentThread().id == glThreadId) {
            unit()
        } else {
            postDrawTasks.add(unit)
        }
    }
}
