/*
 * Per-upload state handed to UploadAsyncJob. UploadSubscriber fills taskId with its generated
 * request id and requestId with the file name.
 */
package evvanex

import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class UploadTaskState(
    task: MaskBlendFilter,
    val futureRef: Ref.ObjectRef<Disposable?>,
    val processor: UploadManager,
    val taskId: String,
    val emitter: ObservableEmitter<CacheHit>,
    val requestId: String,
    val uploadData: UploadInfo<*>
) {

}
