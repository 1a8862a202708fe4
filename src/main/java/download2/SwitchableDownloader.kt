/*
 * Runs a download through one implementation at a time, chosen from a priority-ordered list of
 * modes, and falls back to the next mode when the current one fails with an error that mode
 * accepts. The active mode lives in currentMode and persists across calls, so a later download
 * starts from wherever the last fallback left off. Each attempt's events are forwarded unchanged
 * to the collector. The start of an attempt and its successful completion are logged and timed in
 * a SpeedRecorder keyed by the mode name.
 */
package download2

import contracts.DownloadTask
import app.aitask.error.DownloadFailure
import app.aitask.model.DownloadEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import logging.createLogger
import app.network.NetworkException
import app.aitask.model.DownloadRequest
import speed.CostMessage
import speed.SpeedRecorder
import speed.SpeedRecorder.SpeedEntity

class SwitchableDownloader(
    private val map: Map<DownloadMode, DownloadTask>,
    private val priorityList: ArrayList<DownloadMode>
) :
    DownloadTask {
    private val logger = createLogger(emptyList(), this)
    private val timingTracker = SpeedRecorder()

    /**
     * Reading index 0 throws at construction if priorityList is empty.
     */
    private var currentMode = priorityList[0]

    override fun download(request: DownloadRequest): Flow<DownloadEvent> = flow {
        // Resumes from the mode reached by earlier fallbacks; for example, with [CDN, Firebase]
        // and currentMode Firebase, only index 1 is tried.
        val startIndex = priorityList.indexOf(currentMode)
        for (index in startIndex until priorityList.size) {
            try {
                // A mode listed in priorityList but missing from map fails here, and that error
                // goes through the same fallback check below.
                val impl = map[currentMode] ?: error("No Download Impl for mode $currentMode")
                emitAll(impl.download(request).onStart {
                    logger.d(
                        "download start with mode $currentMode for file ${request.filePath} , cloudId=${request.cloudId}"
                    )
                    val key = currentMode.toString() + "download"
                    val tags = emptySet<String>()
                    timingTracker.entities[key] = SpeedEntity(System.nanoTime(), key, tags)
                    timingTracker.audioPlayer.log(tags) { "start|$key" }
                }.onCompletion {
                    // Skipped when the flow ends with an exception or cancellation, so a failed
                    // attempt leaves its start entry in entities.
                    if (it != null) return@onCompletion
                    logger.d(
                        "download complete with mode $currentMode for file ${request.filePath} , cloudId=${request.cloudId}"
                    )
                    val key = currentMode.toString() + "download"
                    val speedEntity = timingTracker.entities[key]
                    if (speedEntity == null) {
                        timingTracker.audioPlayer.warn("not find key:$key")
                    } else {
                        speedEntity.end = System.nanoTime()
                        timingTracker.entities.remove(key)
                        // Converts nanoseconds to milliseconds; for example, 2,500,000,000 ns
                        // elapsed gives 2500.
                        val duration = (speedEntity.end!! - speedEntity.start!!) / 1000000
                        timingTracker.audioPlayer.log(speedEntity.tag, CostMessage(key, duration))
                    }
                })
                // The whole flow ends after the first implementation that completes without
                // throwing.
                return@flow
            } catch (e: Throwable) {
                logger.d(
                    "download failed with mode $currentMode for file ${request.filePath} , cloudId=${request.cloudId} , error=$e"
                )
                // Only network errors on CDN and Firebase download errors fall back to the next mode
                val needSwitchWhenFirebase = when (currentMode) {
                    // Walks e and its cause chain; a timeout, connect, unknown-host or
                    // NetworkException anywhere in the chain permits switching.
                    DownloadMode.CDN -> generateSequence(e) {
                        it.cause
                    }.any { it is SocketTimeoutException || it is ConnectException || it is UnknownHostException || it is NetworkException }

                    DownloadMode.Firebase -> generateSequence(e) {
                        it.cause
                    }.any { it is DownloadFailure }

                    else -> false
                }
                // Errors from any other mode, or of any other type, propagate to the collector.
                if (!needSwitchWhenFirebase) throw e
                val currentIndex = priorityList.indexOf(currentMode)
                // The last mode in the list has nothing to fall back to, so its error is rethrown.
                if (currentIndex < 0 || currentIndex >= priorityList.size - 1) throw e
                currentMode = priorityList[index + 1]
            }
            // 尝试下一个高优先级
        }
    }
}
