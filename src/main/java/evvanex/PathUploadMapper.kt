package evvanex

import com.google.android.play.core.integrity.MaskBlendFilter
import io.reactivex.functions.Function

class PathUploadMapper(
    private val processor: UploadManager,
    private val uploadData: UploadInfo<*>,
    private val callback: MaskBlendFilter
) : Function<Any, Any> {

    /**
     * The string path goes straight to the manager's upload. Any other input type throws
     * ClassCastException.
     */
    override fun apply(o: Any): Any =
        processor.upload(o as String, uploadData, callback)
}
