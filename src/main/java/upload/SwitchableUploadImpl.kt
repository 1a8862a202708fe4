/*
 * Uploads a request by handing it to one UploadTask per mode, trying the modes in priorityList
 * order from the current mode onward. Each attempt's events are passed on to the collector, with
 * start and completion logging. When an attempt throws, a check over the exception's cause chain,
 * specific to each mode, decides whether to move to the next mode or rethrow. currentMode is
 * shared instance state, so after a fallback later uploads begin at the fallen-back mode.
 */
package upload

import contracts.UploadTask
import app.aitask.error.UploadCause
import app.aitask.model.UploadEvent
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import logging.createLogger
import app.aitask.model.UploadRequest

class SwitchableUploadImpl(
    private val map: Map<UploadMode, UploadTask>,
    private val priorityList: ArrayList<UploadMode>
) : UploadTask {

    private val logger = createLogger(emptyList(), this)

    /**
     * Throws at construction when priorityList is empty; only a fallback reassigns it, so it never
     * returns to the first mode.
     */
    private var currentMode: UploadMode = priorityList[0]

    override fun upload(request: UploadRequest): Flow<UploadEvent> = flow {
        var index = priorityList.indexOf(currentMode)

        while (index < priorityList.size) {

            try {
                // A mode missing from the map raises IllegalStateException through error(), which
                // then goes through the same fallback check below.
                map[currentMode]?.let { uploader ->
                    emitAll(
                        uploader
                            .upload(request)
                            .onStart {
                                logger.d("upload start with mode $currentMode for file ${request.filePath} , cloudId=${request.resId}")
                            }
                            .onCompletion {
                                logger.d("upload complete with mode $currentMode for file ${request.filePath} , cloudId=${request.resId}")

                            }
                    )

                } ?: error("No upload impl for mode $currentMode")

                // Reached only when the delegate flow finishes without throwing, which ends the
                // upload.
                break
            } catch (e: Throwable) {
                logger.d("upload failed with mode $currentMode for file ${request.filePath} , cloudId=${request.resId} , error=$e")

                // Values already emitted before a failure stay delivered, so after fallback
                // collectors may see output from two modes. Firebase falls back only on an
                // UploadCause, Service only on network errors; other modes never fall
                // back.
                val shouldFallback = when (currentMode) {
                    UploadMode.Firebase -> {
                        // Walks the exception and each nested cause, so a wrapped UploadCause also
                        // triggers fallback.
                        generateSequence(e) { it.cause }.any { cause ->
                            cause is UploadCause
                        }
                    }

                    UploadMode.Service -> {
                        //网络错误回退
                        generateSequence(e) { it.cause }.any { cause ->
                            cause is SocketTimeoutException ||
                                    cause is ConnectException ||
                                    cause is UnknownHostException
                        }
                    }
                    else -> false
                }

                if (shouldFallback) {
                    val currentIndex = priorityList.indexOf(currentMode)
                    if (currentIndex != -1 && currentIndex < priorityList.size - 1) {
                        // Example: with [Firebase, Service] and an UploadCause from Firebase,
                        // index goes from 0 to 1 and Service runs next; the same failure at the
                        // last mode rethrows.
                        index++
                        currentMode = priorityList[index]
                    } else {
                        throw e
                    }
                } else {
                    throw e
                }
            }
        }
    }
}
