/*
 * Downloads a request's file with OkDownload into a temporary file beside the target path, and
 * reports the work as a flow of progress and success events. OkDownload listener callbacks are
 * pushed into a conflated channel, and the flow consumes that channel. When the task ends, the
 * channel is closed once, and closing or cancelling it cancels the OkDownload task. A completed
 * download passes an emptiness check and an optional MD5 check before the temporary file is
 * renamed to the requested path. Any failure ends the flow with an exception.
 */
package app.download2

import android.net.Uri
import contracts.DownloadTask as AiTaskDownload
import app.download.DownloadUrlBuilder
import app.download.error.CreateOutputDirException
import app.download.error.DownloadFailedException
import app.download.error.DownloadWarnException
import app.download.error.EmptyFileException
import app.download.error.Md5MismatchException
import app.aitask.model.DownloadEvent as TaskEvent
import app.aitask.model.DownloadRequest
import app.file.FileRenamer
import app.image.DigestUtils
import app.util.md5
import logging.TaggedLogger
import logging.createLogger
import app.okdownload.event.DownloadEvent
import app.okdownload.listener.DownloadEventListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class AiTaskDownloadOkDownloadImpl(private val urlBuilder: DownloadUrlBuilder) : AiTaskDownload {
    /**
     * Thrown when OkDownload reports the task as canceled, so the collector sees cancellation as a
     * failure rather than a silent end.
     */
    class DownloadAbortException : Throwable()

    /**
     * The only instance is the default `Config()` below, so the "*" wildcard is enabled in this
     * class.
     */
    data class Config(val openHashWildcard: Boolean = true)

    private val fileRenamer = FileRenamer()
    private val logger: TaggedLogger = createLogger(listOf("AiTaskDownloadOkDownloadImpl"), this)
    private val config = Config()

    /**
     * Returns success when the rename works. On failure it deletes the temporary file and returns
     * the rename's exception as a failed Result.
     */
    private fun renameTempFile(tempOutputFilePath: String, outputFilePath: String): Result<Unit> {
        return runCatching {
            val exc = fileRenamer.rename(tempOutputFilePath, outputFilePath).exceptionOrNull()
            if (exc != null) {
                logger.error("rename failed: $exc")
                File(tempOutputFilePath).delete()
                throw exc
            }
        }
    }

    // Builds "<dir>/<name>_temp_<first 8 chars of path hash>.<ext>" next to the output file
    private fun getTempFilePath(path: String): String {
        val file = File(path)
        val parent = file.parent ?: ""
        // If hashing throws, the suffix falls back to just "_temp_".
        val tempSuffix = "_temp_" + runCatching { DigestUtils.hashString(path).take(8) }.getOrDefault("")
        val tempName = buildString {
            var name = file.name
            // Only the last extension is split off. For example, "/d/clip.tar.gz" becomes
            // "/d/clip.tar_temp_<8 chars>.gz".
            val dotIndex = name.lastIndexOf(".")
            if (dotIndex != -1) {
                name = name.substring(0, dotIndex)
            }
            append(name)
            append(tempSuffix)
            if (file.extension.length > 0) {
                append(".")
                append(file.extension)
            }
        }
        // A path with no parent gives a bare relative name.
        return if (parent.length != 0) "$parent/$tempName" else tempName
    }

    override fun download(task: DownloadRequest): Flow<TaskEvent> {
        return flow {
            val url = urlBuilder.buildUrl(task)
            val outputFile = File(task.filePath)
            val parentFile = outputFile.parentFile
            // A path with no directory part, such as "clip.mp4", fails here before any network
            // work starts.
            if (parentFile == null || parentFile.path.length == 0) {
                throw CreateOutputDirException()
            }
            if (!parentFile.exists()) {
                // The result of mkdirs is ignored. Checking existence again still counts a
                // directory created concurrently as a success.
                parentFile.mkdirs()
                if (!parentFile.exists()) {
                    throw CreateOutputDirException()
                }
            }

            val tempOutputFilePath = getTempFilePath(task.filePath)
            task.extras.put(tempOutputFilePath, "tempOutputFilePath")
            val tempOutputFile = File(tempOutputFilePath)
            logger.info("download: url: $url, outputFile: $outputFile tempOutputFilePath:$tempOutputFile")
            // A 333 ms minimum interval limits how often progress callbacks fire.
            val downloadTask = DownloadTask.Builder(url, Uri.fromFile(tempOutputFile))
                .setMinIntervalMillisCallbackProcess(333)
                .build()

            // Listener callbacks are forwarded as events through a conflated channel
            val channel = Channel<DownloadEvent>(Channel.CONFLATED)
            // Closing or cancelling the channel, including when collection stops, cancels the transfer.
            channel.invokeOnClose { downloadTask.cancel() }
            // Stops callbacks from sending after the task has ended. Its compareAndSet in
            // onTaskEnd makes sure the channel is closed at most once.
            val closed = AtomicBoolean(false)
            val listener = DownloadEventListener(
                onCanceled = { if (!closed.get()) channel.trySend(DownloadEvent.Canceled) },
                onCompleted = { if (!closed.get()) channel.trySend(DownloadEvent.Completed) },
                onConnected = { _, blockCount, currentOffset, totalLength ->
                    if (!closed.get()) channel.trySend(DownloadEvent.Connected(blockCount, currentOffset, totalLength))
                },
                onError = { _, exception -> if (!closed.get()) channel.trySend(DownloadEvent.Error(exception)) },
                onProgress = { _, currentOffset, totalLength ->
                    if (!closed.get()) channel.trySend(DownloadEvent.Progress(currentOffset, totalLength))
                },
                onRetry = { _, cause -> if (!closed.get()) channel.trySend(DownloadEvent.Retry(cause)) },
                onStarted = { if (!closed.get()) channel.trySend(DownloadEvent.Started) },
                onWarn = { if (!closed.get()) channel.trySend(DownloadEvent.Warn) },
                onTaskEnd = { if (closed.compareAndSet(false, true)) channel.close() },
            )
            listener.setAlwaysRecoverAssistModelIfNotSet(true)
            // The enqueue call returns at once, and the results arrive only through the channel
            // loop below.
            downloadTask.enqueue(listener)

            // The loop ends normally when onTaskEnd closes the channel. Because the channel is
            // conflated, a slow collector receives only the latest pending event, so intermediate
            // events can be skipped.
            channel.consumeEach { event ->
                when (event) {
                    is DownloadEvent.Connected, DownloadEvent.Started -> Unit
                    is DownloadEvent.Progress -> {
                        // The ratio is a Double, so 512 of 2048 gives 0.25. A totalLength of 0
                        // yields NaN or Infinity rather than throwing.
                        val progress = event.currentOffset.toDouble() / event.totalLength
                        emit(TaskEvent.Progress(task, progress))
                    }
                    DownloadEvent.Completed -> {
                        // The checks run in a fixed order: non-empty, then MD5, then rename.
                        // Success is emitted only after the file sits at its final path.
                        if (!tempOutputFile.exists() || tempOutputFile.length() == 0L) {
                            throw EmptyFileException()
                        }
                        // On a mismatch, checkMd5 has already deleted the temporary file.
                        val md5Error = checkMd5(task, tempOutputFile).exceptionOrNull()
                        if (md5Error != null) {
                            throw md5Error
                        }
                        val renameError = renameTempFile(tempOutputFile.path, outputFile.path).exceptionOrNull()
                        if (renameError != null) {
                            throw renameError
                        }
                        emit(TaskEvent.Success(task))
                    }
                    DownloadEvent.Warn -> {
                        // The task is cancelled but its temporary file is kept before the flow
                        // fails.
                        task.clearTask(false)
                        throw DownloadWarnException()
                    }
                    is DownloadEvent.Error -> throw DownloadFailedException(event.exception)
                    DownloadEvent.Canceled -> throw DownloadAbortException()
                    is DownloadEvent.Retry -> Unit
                }
            }
        }
    }

    /**
     * Rebuilds an OkDownload task from the same URL and temporary path that download() uses. A
     * task the library reports as completed is left alone. Any other task is cancelled, and its
     * temporary file is deleted only when asked.
     */
    fun DownloadRequest.clearTask(deleteTempOutputFile: Boolean) {
        // The fallback gives the same path as download(), because getTempFilePath depends only on
        // filePath.
        val tempOutputFilePath = extras.get("tempOutputFilePath") as String? ?: getTempFilePath(filePath)
        val url = urlBuilder.buildUrl(this)
        val tempOutputFile = File(tempOutputFilePath)
        logger.info("clearTask: url: $url, outPutFile: $filePath, tempOutputFile: $tempOutputFile deleteTempOutputFile:$deleteTempOutputFile")
        val downloadTask = DownloadTask.Builder(url, Uri.fromFile(tempOutputFile))
            .setMinIntervalMillisCallbackProcess(3000)
            .build()
        if (StatusUtil.getStatus(downloadTask) == StatusUtil.Status.COMPLETED) {
            logger.info("clearTask: Task already completed, no need to cancel.")
            return
        }
        // Cancelling happens before deletion, so the library is asked to stop writing before the
        // file is removed.
        downloadTask.cancel()
        if (deleteTempOutputFile) {
            runCatching {
                tempOutputFile.delete()
            }.exceptionOrNull()?.let { exc ->
                logger.info("clearTask: delete tempOutputFile failed: $exc")
            }
        }
    }

    /**
     * Succeeds when verification is skipped or the hashes match. Fails with Md5MismatchException
     * after deleting the file, or with any error raised while hashing.
     */
    fun checkMd5(info: DownloadRequest, file: File): Result<Unit> {
        val extras = info.extras
        return runCatching {
            // A "*" hash skips verification while the wildcard is enabled
            if (!config.openHashWildcard || extras.get("md5Hash") as String? != "*") {
                // Hashing runs only when "checkMd5" is true and "md5Hash" is present. For example,
                // checkMd5=true with md5Hash="*" skips the check, and a missing checkMd5 also
                // skips it.
                if ((extras.get("checkMd5") as Boolean? ?: false) && extras.get("md5Hash") as String? != null) {
                    val fileMd5 = file.md5().getOrThrow()
                    val expectedMd5 = extras.get("md5Hash") as String?
                    if (fileMd5 != expectedMd5!!) {
                        file.delete()
                        throw Md5MismatchException()
                    }
                }
            }
        }
    }
}
