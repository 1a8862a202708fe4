/*
 * Holds three helpers: recording the first save made during the first open session, resolving
 * cursor column indexes, and running work on a lazily started background HandlerThread.
 */
package app.analytics2

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.HandlerThread
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

/**
 * Tracks first save events.
 */
object FirstSaveTracker {
    @Synchronized
    fun saveFirstOpenTracked(context: Context?) {
        // Acts only while firstSession is set; because the call clears it, repeat calls return
        // early and the Adjust event is not sent again.
        if (context == null || !FirstOpenTracker.firstSession) {
            return
        }

        synchronized(FirstOpenTracker::class.java) {
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                .putBoolean("key_first_save_tracked", true)
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                .putInt("key_first_app_open_session_state", 2)
            FirstOpenTracker.firstSession = false
        }
        AdjustEventTracker.trackAdjustEvent("u2gmxv")

    }

    /**
     * Retrieves a column index from a cursor safely.
     */
    fun getColumnIndexSafe(cursor: Cursor, column: String?): Int {
        var index = cursor.getColumnIndex(column)
        // A negative index means the plain name was not found, so the backtick-quoted form is
        // tried and getColumnIndexOrThrow throws if that is missing too.
        if (index < 0) {
            index = cursor.getColumnIndexOrThrow("`$column`")
        }
        return index
    }

    var handler: Handler? = null
    var lastThreadId: Long = -1

    fun runOnDetectThread(action: Function0<*>) {
        synchronized(this) {
            // The thread is started once under the lock and its id kept, so callers can tell
            // whether they are already on it.
            if (handler == null) {
                val thread = HandlerThread("DetectThread")
                thread.start()
                handler = Handler(thread.looper)
                lastThreadId = thread.looper.thread.id
            }
        }

        // Work already on the detect thread runs inline; any other caller posts it to that
        // thread's queue.
        if (Thread.currentThread().id == lastThreadId) {
            action()
        } else {
            handler?.post { action() }
        }
    }
}
