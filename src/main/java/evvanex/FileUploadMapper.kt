package evvanex

import com.google.android.play.core.integrity.MaskBlendFilter
import io.reactivex.functions.Function
import java.io.File

class FileUploadMapper(
    private val processor: UploadManager,
    private val uploadData: UploadInfo<*>,
    private val callback: MaskBlendFilter
) : Function<Any, Any> {

    /**
     * Uploads by absolute path, so a File takes the same route as a path string.
     */
    override fun apply(o: Any): Any =
        processor.upload((o as File).absolutePath, uploadData, callback)
}
