/*
 * Downloads one request by trying each configured domain prefix in turn, retrying each domain, and
 * stopping at the first success or abort. run drives the loop, RetryErrorHandler records each
 * error and counts attempts, and DownloadResultCollector forwards events and marks success. The
 * two inner classes share the outer fields, which run reads after each attempt to decide what to
 * do next. finish must run last, because it is what turns a run with no success into a thrown
 * error.
 */
package app.download2

import app.aitask.model.DownloadEvent
import app.aitask.model.DownloadRequest
import app.download2.AiTaskDownloadOkDownloadImpl
import java.io.File
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class DomainDownloadCoroutine(
    private val downloader: RobustDownloader,
    private val task: DownloadRequest
) {
    /**
     * Holds the most recent error from any domain, so the error that finish rethrows comes from
     * the last failed attempt.
     */
    private var lastError: Throwable? = null
    private var successFlag = false
    private var domainPrefix: String? = null
    /**
     * Reset per domain; the handler increments it and sets it to Int.MAX_VALUE for network errors.
     */
    private var retryCounter = 0

    suspend fun run(collector: FlowCollector<DownloadEvent>) {
        val logger = downloader.logger
        // The label lets success or abort leave both loops at once.
        domains@ for (domain in downloader.domains) {
            domainPrefix = domain
            logger.info("使用域名前缀: $domainPrefix 下载任务 ${task.cloudId}")
            task.extras.put(domain, "domainPrefix")
            retryCounter = 0
            while (true) {
                // catch swallows the error, so collect returns normally and the checks below
                // choose what to do next.
                downloader.delegate.download(task)
                    .catch { RetryErrorHandler().handle(it) }
                    .collect { DownloadResultCollector().emitResult(it, collector) }
                // Success or an abort ends the whole download, not just this domain
                if (successFlag || (lastError?.hasCause(AiTaskDownloadOkDownloadImpl.DownloadAbortException::class.java) ?: false)) break@domains
                // Three ordinary failures count 1, 2, 3 and move on to the next domain, while one
                // network failure gives Int.MAX_VALUE and moves on at once.
                if (retryCounter >= 3) break
            }
        }
        finish()
    }

    private suspend fun finish() {
        if (!successFlag) {
            (task.extras.get("tempOutputFilePath") as String?)?.let { path ->
                runCatching {
                    File(path).delete()
                }.onFailure { error ->
                    downloader.logger.info("删除临时文件失败: $path, $error")
                }
            }
            // With an empty domain list, lastError stays null, so the IllegalStateException is
            // thrown.
            throw lastError ?: IllegalStateException("下载失败，所有域名都尝试过了。")
        }
    }

    /**
     * Walks the whole cause chain, so wrapped errors still match; a null receiver gives false.
     */
    private fun Throwable?.hasCause(type: Class<*>): Boolean {
        var cause: Throwable? = this
        while (cause != null) {
            if (type.isInstance(cause)) return true
            cause = cause.cause
        }
        return false
    }

    inner class RetryErrorHandler {
        suspend fun handle(e: Throwable) {
            val logger = downloader.logger
            logger.info("遇到错误: ${e.stackTraceToString()}，目前重试次数: $retryCounter")
            lastError = e
            // Returns before counting, so an abort skips the cleanup below and run then stops
            // every domain.
            if (e.hasCause(AiTaskDownloadOkDownloadImpl.DownloadAbortException::class.java)) return

            // Network failures skip the remaining retries for this domain
            if (e.hasCause(UnknownHostException::class.java) || e.hasCause(ConnectException::class.java) ||
                e.hasCause(SocketTimeoutException::class.java) || e.hasCause(SocketException::class.java)
            ) {
                retryCounter = Int.MAX_VALUE
            } else {
                retryCounter++
            }
            if (retryCounter >= 3) {
                logger.info("清理任务，避免影响下一个")
                // Clears the task once this domain is out of attempts, before the next domain
                // starts.
                with(downloader.delegate) { task.clearTask(true) }
            }
        }
    }

    inner class DownloadResultCollector {
        suspend fun emitResult(value: DownloadEvent, collector: FlowCollector<DownloadEvent>) {
            // Every event is forwarded, and success is recorded only after the Success event has
            // been emitted.
            collector.emit(value)
            if (value is DownloadEvent.Success) {
                downloader.logger.info("下载成功: ${task.cloudId}，使用域名: $domainPrefix")
                successFlag = true
            }
        }
    }
}
