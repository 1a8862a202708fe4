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
    private var threadId = -1L
    private val pendingUnits = Collections.synchronizedList(ArrayList<() -> Unit>(16))
    private val pendingMainUnits = Collections.synchronizedList(ArrayList<() -> Unit>(16))

    /**
     * Runs inline only on the thread whose id equals threadId; any other thread's unit is stored
     * instead.
     */
    fun runOrQueue(unit: () -> Unit) {
        if (Thread.currentThread().id == threadId) {
            unit()
        } else {
            pendingUnits.add(unit)
        }
    }

    fun runOrQueueMain(unit: () -> Unit) {
        if (Thread.currentThread().id == threadId) {
            unit()
        } else {
            pendingMainUnits.add(unit)
        }
    }
}
