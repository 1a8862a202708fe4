/*
 * Adapts okdownload's DownloadListener1 callbacks to functions the caller passes in. Each function
 * defaults to a no-op, so a caller sets only the ones it needs. Start, retry, connect and progress
 * are forwarded one to one, and the task and figures pass through unchanged to the handlers that
 * take them. Only taskEnd branches on its cause.
 */
package app.okdownload.listener

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

/**
 * okdownload listener that hands each callback to a function. The end of a task goes to
 * onCompleted, onCanceled, onError or (any other cause) onWarn, then always to onTaskEnd.
 */
class DownloadEventListener(
    private val onCanceled: () -> Unit = {},
    private val onCompleted: () -> Unit = {},
    private val onConnected: (DownloadTask, Int, Long, Long) -> Unit = { _, _, _, _ -> },
    private val onError: (DownloadTask, Exception?) -> Unit = { _, _ -> },
    private val onProgress: (DownloadTask, Long, Long) -> Unit = { _, _, _ -> },
    private val onRetry: (DownloadTask, ResumeFailedCause) -> Unit = { _, _ -> },
    private val onStarted: () -> Unit = {},
    private val onWarn: () -> Unit = {},
    private val onTaskEnd: () -> Unit = {},
) : DownloadListener1() {

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) = onStarted()

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) = onRetry(task, cause)

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) =
        onConnected(task, blockCount, currentOffset, totalLength)

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) =
        onProgress(task, currentOffset, totalLength)

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        // realCause reaches only onError. The warn branch drops both it and the task, so onWarn
        // cannot tell which cause ended the task.
        when (cause) {
            EndCause.COMPLETED -> onCompleted()
            EndCause.CANCELED -> onCanceled()
            EndCause.ERROR -> onError(task, realCause)
            else -> onWarn()
        }
        // Nothing guards the branch above, so this is skipped if the chosen handler throws.
        onTaskEnd()
    }
}
