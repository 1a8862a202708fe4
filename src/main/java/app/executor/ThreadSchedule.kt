/*
 * Runs work either on one background handler thread, started when first needed, or on the main
 * thread. Work runs inline when the caller is already on the target thread and is posted
 * otherwise.
 */
package app.executor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

object ThreadSchedule {

    @Volatile
    private var threadId: Long = -1
    @Volatile
    private var handler: Handler? = null
    private val lock = Object()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnThread(unit: () -> Unit) {
        // Double-checked creation: the volatile handler is tested again under the lock, so
        // concurrent first calls start only one thread.
        if (handler == null) {
            synchronized(lock) {
                if (handler == null) {
                    val thread = HandlerThread("ThreadSchedule_${System.currentTimeMillis()}")
                    thread.start()
                    handler = Handler(thread.looper)
                    threadId = handler!!.looper.thread.id
                }
            }
        }

        // Only the handler thread itself matches threadId; every other caller has its work posted
        // to that thread's queue.
        if (Thread.currentThread().id == threadId) {
            unit.invoke()
        } else {
            handler?.post { unit.invoke() }
        }
    }

    fun runOnMain (unit: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            unit.invoke()
        } else {
            mainHandler.post { unit.invoke() }
        }
    }
}
