/*
 * Runs one Firebase Storage file download and reports it into a channelFlow producer scope.
 * download may launch a concurrent effect check, stores the remote size in the request extras, and
 * posts 0.0 progress. It then collects an already active or new FileDownloadTask, retries once if
 * the local file is missing or empty, and finally sends Success. All progress passes through
 * postProgress, which sets a shared BooleanRef once any positive value arrives. The effect check
 * reads that flag to decide whether to fail the download. Task stream errors are rethrown as
 * DownloadFailure of kind Download.
 */
package app.aitask.firebase

import android.net.Uri
import logging.TaggedLogger
import com.google.firebase.storage.FileDownloadTask
import coroutines.Result
import coroutines.asFlow
import coroutines.uploadProgress
import app.aitask.error.DownloadErrorReason
import app.aitask.error.DownloadFailure
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.aitask.model.DownloadRequest
import app.aitask.model.DownloadEvent
import java.io.File
import kotlin.jvm.internal.Ref

internal class FirebaseDownloader(
    downloader: FirebaseAiTaskDownloader,
    request: DownloadRequest
) {
    private val downloader = downloader
    private val request = request

    /**
     * Forwards each snapshot's progress from the first task to postProgress, sharing the progress
     * flag with the effect check.
     */
    private class DownloadCompletionCollector(
        private val state: ProducerScope<DownloadEvent>,
        private val request: DownloadRequest,
        private val tempValue: Ref.BooleanRef,
    ) : FlowCollector<Result<FileDownloadTask.TaskSnapshot>> {
        override suspend fun emit(value: Result<FileDownloadTask.TaskSnapshot>) {
            FirebaseDownloader.postProgress(state, request, tempValue, value.uploadProgress)
        }
    }

    private class DownloadErrorHandler(
        private val downloader: FirebaseAiTaskDownloader,
    ) {
        /**
         * Never returns: any error from the task flow is wrapped in a DownloadFailure, which ends
         * collection and the download with that failure.
         */
        suspend fun handle(error: Throwable): Nothing {
            throw DownloadFailure(
                kind = DownloadFailure.Kind.Download,
                cause = error,
            )
        }
    }

    /**
     * Forwards each snapshot's progress from the retry task to postProgress, sharing the progress
     * flag with the effect check.
     */
    private class DownloadProgressCollector(
        private val state: ProducerScope<DownloadEvent>,
        private val request: DownloadRequest,
        private val tempValue: Ref.BooleanRef,
    ) : FlowCollector<Result<FileDownloadTask.TaskSnapshot>> {
        override suspend fun emit(value: Result<FileDownloadTask.TaskSnapshot>) {
            FirebaseDownloader.postProgress(state, request, tempValue, value.uploadProgress)
        }
    }

    private class DownloadErrorCoroutine(
        private val downloader: FirebaseAiTaskDownloader,
    ) {
        suspend fun handle(error: Throwable): Nothing {
            throw DownloadFailure(
                kind = DownloadFailure.Kind.Download,
                cause = error,
            )
        }
    }

    private class EffectCheckCoroutine(
        private val logger: TaggedLogger,
        private val effectCheck: suspend () -> Boolean,
        private val tempValue: Ref.BooleanRef,
    ) {
        /**
         * Runs in a child coroutine beside the download. For example, a false check with the flag
         * still false throws and fails the producer scope, while a false check after any positive
         * progress only logs.
         */
        suspend fun run() {
            val effectCheckResult = effectCheck()
            logger.info("Firebase Effect Check: $effectCheckResult; hasProgress: ${tempValue.element}")
            if (!effectCheckResult && !tempValue.element) {
                throw DownloadFailure(
                    kind = DownloadFailure.Kind.Download,
                    cause = DownloadErrorReason(),
                )
            }
        }
    }

    suspend fun download(scope: ProducerScope<DownloadEvent>) {
        val tempProgress = Ref.BooleanRef()
        val effectCheck = downloader.effectCheckJob
        // With no effect check configured, the download proceeds with nothing watching it.
        if (effectCheck != null) {
            val localAction = EffectCheckCoroutine(downloader.logger, effectCheck, tempProgress)
            scope.launch { localAction.run() }
        }
        val request = request
        val localFile = File(request.filePath)
        val firebaseRef = downloader.storage.getReference(request.cloudId)
        val tempFileSize = downloader.storage.getMetadata(firebaseRef)
        val intermediate = tempFileSize.getOrNull()
        // A failed metadata lookup or absent size falls back to 0.
        val fileSize = intermediate?.sizeBytes ?: 0L
        request.extras.put(fileSize, "fileSize")
        // This first 0.0 is sent but leaves the progress flag false, since only values above 0.0
        // set it.
        postProgress(scope, request, tempProgress, 0.0)
        // Reuse a download of this reference that is already running, if any
        val activeTasks = firebaseRef.reference.activeDownloadTasks
        val downloadTask = activeTasks.firstOrNull()
            ?: firebaseRef.reference.getFile(Uri.fromFile(localFile))
        // Collection suspends until the task flow completes; catch turns stream errors into
        // DownloadFailure.
        downloadTask.asFlow()
            .catch { error -> DownloadErrorHandler(downloader).handle(error) }
            .collect(DownloadCompletionCollector(scope, request, tempProgress))
        // The reused task may not have written the file, so download once more
        if (!localFile.exists() || localFile.length() == 0L) {
            val retryTask = firebaseRef.reference.getFile(Uri.fromFile(localFile))
            retryTask.asFlow()
                .catch { error -> DownloadErrorCoroutine(downloader).handle(error) }
                .collect(DownloadProgressCollector(scope, request, tempProgress))
            // If the file is still absent or zero bytes after the retry, the download fails with
            // its path in the message.
            if (!localFile.exists() || localFile.length() == 0L) {
                throw DownloadFailure(
                    kind = DownloadFailure.Kind.Download,
                    cause = Throwable("${localFile.absolutePath} not exists"),
                )
            }
        }
        // Reached only once the local file exists and is non-empty.
        scope.send(DownloadEvent.Success(request))
    }

    private companion object {
        /**
         * Example: null sends nothing and leaves the flag unchanged; 0.0 sends Progress but leaves
         * the flag; 0.4 sends Progress and sets the flag to true. Nothing here resets the flag to
         * false.
         */
        private suspend fun postProgress(
            state: ProducerScope<DownloadEvent>,
            request: DownloadRequest,
            tempValue: Ref.BooleanRef,
            value: Double?,
        ) {
            if (value != null) {
                state.send(DownloadEvent.Progress(request, value))
            }
            if (value?.takeIf { it > 0.0 } != null) {
                tempValue.element = true
            }
        }
    }
}
