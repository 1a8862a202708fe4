/*
 * RxJava flatMap step for File content: the input must be a File, since the cast throws otherwise,
 * and its absolute path is passed to UploadManager.upload.
 */
package evvanex

import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import io.reactivex.functions.Function
import java.io.File

class FileUploadMapper(
    private val processor: UploadManager,
    private val uploadData: UploadInfo<*>,
    private val callback: MaskBlendFilter
) : Function<Any, io.reactivex.ObservableSource<CacheHit>> {

    override fun apply(o: Any): io.reactivex.ObservableSource<CacheHit> =
        processor.upload((o as File).absolutePath, uploadData, callback)
}
