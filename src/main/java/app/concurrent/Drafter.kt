package app.concurrent

import android.os.Handler
import android.os.Looper

/** Runs UI work after the current main-thread pass (after pending page switches and layout). */
object Drafter {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun execute(task: Runnable) {
        mainHandler.post(task)
    }
}
