/*
 * Wraps a WindowInfoTracker so layout updates reach callback consumers, and separately downloads
 * resource files into local files. windowLayoutInfo forwards straight to the wrapped tracker.
 * addListener collects that flow on the caller's executor and records one Job per consumer under a
 * lock, and removeListener cancels and drops that Job. readFile asks the data source for the
 * destination file, then downloads into it on the IO dispatcher.
 */
package window.adapter

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import app.cloud.storage.AppCsFileStateDataSource
import app.download3.CloudStorageDownloader
import app.events.model.MessageBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WindowInfoTrackerCallbackAdapter : WindowInfoTracker {

    private lateinit var tracker: WindowInfoTracker
    private lateinit var lock: ReentrantLock
    private lateinit var listeners: MutableMap<Consumer<*>, Job>
    private lateinit var downloader: CloudStorageDownloader
    private lateinit var messageBuilder: MessageBuilder
    private lateinit var dataSource: AppCsFileStateDataSource

    /**
     * Sets only tracker, lock and the listener map, which the listener methods need.
     */
    constructor(tracker: WindowInfoTracker) {
        this.tracker = tracker
        lock = ReentrantLock()
        listeners = LinkedHashMap()
    }

    /**
     * Sets only the download fields, which readFile needs; tracker, lock and listeners stay unset.
     */
    constructor(
        downloader: CloudStorageDownloader,
        messageBuilder: MessageBuilder,
        dataSource: AppCsFileStateDataSource
    ) {
        this.downloader = downloader
        this.messageBuilder = messageBuilder
        this.dataSource = dataSource
    }

    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> =
        tracker.windowLayoutInfo(activity)

    fun addListener(
        activity: Activity,
        executor: Executor,
        consumer: Consumer<WindowLayoutInfo>
    ) {
        val flow = tracker.windowLayoutInfo(activity)

        // Gắn flow vào callback trong coroutine
        lock.withLock {
            // A consumer already registered keeps its single collecting job, so adding it again
            // does nothing, even for another activity.
            if (listeners[consumer] == null) {
                // The dispatcher wraps the executor, so consumer.accept runs on that executor's
                // threads.
                listeners[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                    flow.collect { windowLayoutInfo ->
                        consumer.accept(windowLayoutInfo)
                    }
                }
            }
        }
    }

    fun removeListener(consumer: Consumer<WindowLayoutInfo>) {
        lock.withLock {
            // Cancelling stops the collection; an unknown consumer is simply ignored.
            listeners[consumer]?.cancel()
            listeners.remove(consumer)
        }
    }

    suspend fun readFile(fileName: String): Result<File?> = try {
        val destFile = dataSource.resFile(fileName)
        withContext(Dispatchers.IO) {
            // On success the result holds destFile itself, not the downloader's own value.
            downloader.downloadResource(destFile, fileName).map { destFile }
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
