/*
 * Acts as an uncaught-exception handler that drops selected crashes and records the rest before
 * passing them on. uncaughtException first returns early for crashes that match fixed rules, and
 * then neither recording nor delegation happens. The rules cover omid ad frames in
 * DeadSystemException or RuntimeException, a cause chain mentioning the WebView data lock, and, on
 * non-main threads, a list of exception-class and stack-class pairs. Remaining crashes are logged
 * and a draft is saved through CrashDetector. A crash flag and summary are written to the
 * "AppData" preferences, and the exception goes to the handler that was default when this object
 * was built.
 */
package com.alnolix.midaza.utils.normal

import android.content.SharedPreferences
import android.os.DeadSystemException
import android.os.Looper
import com.alnolix.midaza.AppApplication
import com.tencent.mars.xlog.Log
import app.crash.CrashDetector
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger

class CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Captured when the object is constructed, so it is whichever handler was default at that
     * moment; the last step of uncaughtException delegates to it.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    override fun uncaughtException(t: Thread, e: Throwable) {
        var cause: Throwable?
        val className = e.javaClass.name
        // Compares exact class names, so subclasses of RuntimeException skip this check. Any frame
        // from the omid package ends handling with no record and no delegation.
        if (DeadSystemException::class.java.name == className || RuntimeException::class.java.name == className) {
            for (st2 in e.stackTrace) {
                var className: String = st2.className
                val comment: String? = ""
                className = comment + className
                if (className != null && className.contains("com.google.android.gms.ads.omid")) {
                    return
                }
            }
        }
        // Ignore crashes whose cause chain mentions the WebView data lock file
        cause = e
        // Walks e and each nested cause in turn; the first message containing "webview_data.lock"
        // ends handling.
        while (true) {
            if (cause != null) {
                val messageExc: String? = cause.message
                if (messageExc != null && messageExc.contains("webview_data.lock")) {
                    return
                }
            } else {
                break
            }
            cause = cause.cause
        }
        // When Logger2 is enabled, the xlog buffer is flushed synchronously so earlier log lines
        // are written out before the crash is handled further.
        if (Logger2.isEnabled) {
            Log.appenderFlushSync(false)
        }
        // Known third-party SDK crashes on background threads are swallowed
        val isMainThread: Boolean = Looper.getMainLooper() == Looper.myLooper()
        // The following filters apply only off the main thread, so the same exception on the main
        // thread is always recorded and passed on. Each block compares the exact exception class
        // name, then returns if any stack frame's class name contains the listed fragment.
        if (!isMainThread) {
            val stackTraceElements = e.stackTrace
            val exceptionClass: String? = e.javaClass.name
            // A NullPointerException can match several blocks (Vungle client, AppLovin, Google ads
            // or signature, InMobi). Their order does not matter because every match returns the
            // same way.
            if ("java.lang.NullPointerException" == exceptionClass || "java.lang.ArrayIndexOutOfBoundsException" == exceptionClass || "java.lang.RuntimeException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2: String? = stackTraceElement.className
                    if (className2 != null && className2.contains("com.vungle.warren.VungleApiClient")) {
                        return
                    }
                }
            }
            if ("java.util.ConcurrentModificationException" == exceptionClass || "java.lang.NullPointerException" == exceptionClass || "java.lang.ArrayIndexOutOfBoundsException" == exceptionClass || "java.lang.ClassNotFoundException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("com.applovin.impl")) {
                        return
                    }
                }
            }
            if ("java.lang.IllegalArgumentException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("java.net.InetSocketAddress")) {
                        return
                    }
                }
            }
            if ("java.lang.IllegalArgumentException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("com.google.firebase.installations.AutoValue_InstallationTokenResult")) {
                        return
                    }
                }
            }
            if ("java.lang.IllegalStateException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("androidx.work.impl.utils.ForceStopRunnable")) {
                        return
                    }
                }
            }
            if ("android.database.sqlite.SQLiteCantOpenDatabaseException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("com.vungle.warren.persistence.DatabaseHelper")) {
                        return
                    }
                }
            }
            if ("java.lang.NullPointerException" == exceptionClass || "java.lang.NoClassDefFoundError" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null) {
                        if (className2.contains("com.google.android.gms.common.GoogleSignatureVerifier")) {
                            return
                        }
                        if (className2.contains("com.google.android.gms.ads.nonagon")) {
                            return
                        }
                        if (className2.contains("com.google.android.gms.ads.identifier")) {
                            return
                        }
                    }
                }
            }
            if ("java.lang.ClassCastException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("android.content.pm.PackageManager")) {
                        return
                    }
                }
            }
            if ("java.lang.NullPointerException" == exceptionClass) {
                for (stackTraceElement in stackTraceElements) {
                    val className2 = stackTraceElement.className
                    if (className2 != null && className2.contains("com.inmobi.media")) {
                        return
                    }
                }
            }
        }
        // Recording is best effort: an Exception thrown here is only logged, and delegation still
        // happens afterwards.
        try {
            Logger2.e("CrashDetector", "!!! App CRASHED !!!", e)
            CrashDetector.saveDraftInfo()
            // LƯU CRASH FLAG
            val prefs: SharedPreferences.Editor = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            prefs.putBoolean("app_crashed", true)
            // Three-line summary, e.g. a message-less NullPointerException on thread main gives
            // "Thread: main\nException: NullPointerException\nMessage: N/A\n".
            val crashInfo: String = StringBuilder()
                    .append("Thread: ${t.name}\n")
                    .append("Exception: ${e.javaClass.simpleName}\n")
                    .append("Message: ${e.message ?: "N/A"}\n")
                    .toString()
            val prefs2: SharedPreferences.Editor = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            prefs2.putString("crash_info", crashInfo)
            Logger2.i("CrashDetector", "Crash info saved ")
        } catch (ex: Exception) {
            AppLogger.error("Error saving crash info: ", ex.message, "CrashDetector")
        }
        // Reached only by crashes that passed every filter above, after recording; a filtered
        // crash never reaches the previous handler.
        defaultHandler.uncaughtException(t, e)
    }
}
