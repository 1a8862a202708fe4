/*
 * Starts one file upload for each subscriber and guards it with a timeout. It launches
 * UploadAsyncJob as a coroutine and registers the job in UploadManager.uploadJobs under a fresh
 * id. It attaches UploadCancelHandler so that disposing the stream stops both the job and the
 * timer. It then starts a timer that calls UploadTimeoutHandler, and shares that timer's observer
 * through futureRef with UploadTaskState and the cancel handler.
 */
package evvanex

import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import upload.CompatUploadInfo
import app.transfer.UploadAsyncJob
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.CancellableDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import settings.NetworkSettings
import app.aitask.model.UploadRequest
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class UploadSubscriber(
    private val filePath: String,
    private val fileName: String,
    private val processor: UploadManager,
    private val callback: MaskBlendFilter,
    private val uploadData: UploadInfo<*>
) : ObservableOnSubscribe<CacheHit> {

    override fun subscribe(emitter: ObservableEmitter<CacheHit>) {
        val f = filePath
        val n = fileName
        val u = processor
        val c = emitter
        val requestId = System.nanoTime().toString()
        val info = UploadRequest(f, n)
        // Serialized because the coroutine and the timer may emit from different threads.
        val safeEmitter = c.serialize()
        val futureRef = Ref.ObjectRef<Disposable?>()
        // Throws NullPointerException when the manager has no uploadSettings.
        val client = u.uploadSettings!!
        val state = UploadTaskState(callback, futureRef, u, requestId, safeEmitter, n, uploadData)
        val key = CompatUploadInfo(f, n)
        val job = GlobalScope.launch {
            UploadAsyncJob(client, info, state, key)()
        }
        u.uploadJobs[requestId] = job

        val cancelDisposable = CancellableDisposable(UploadCancelHandler(futureRef, job, u, requestId))
        // Install the disposable on the emitter, or dispose it at once if the emitter is already disposed
        c.setDisposable(cancelDisposable)

        val timeout = io.reactivex.Observable.timer(NetworkSettings.UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        val handler = UploadTimeoutHandler(job, safeEmitter)
        val observer = LambdaObserver<Long>(
            Consumer { handler.invoke(it) },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        timeout.subscribe(observer)
        // Stored last; until this point futureRef is null, which the cancel handler's safe call
        // allows for.
        futureRef.element = observer
    }
}
