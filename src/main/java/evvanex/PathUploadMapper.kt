/*
 * RxJava flatMap step for String content: the input is taken as a file path and passed unchanged,
 * with the upload data and callback, to UploadManager.upload.
 */
package evvanex

import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import io.reactivex.functions.Function

class PathUploadMapper(
    private val processor: UploadManager,
    private val uploadData: UploadInfo<*>,
    private val callback: MaskBlendFilter
) : Function<Any, io.reactivex.ObservableSource<CacheHit>> {

    override fun apply(o: Any): io.reactivex.ObservableSource<CacheHit> =
        processor.upload(o as String, uploadData, callback)
}
