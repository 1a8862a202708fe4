/*
 * Uploads a path as PathUploadMapper does, but first stores it in the shared holder, which
 * TempFileDeleter later reads to remove the cached bitmap file.
 */
package evvanex

import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import kotlin.jvm.internal.Ref

class PathUploadFunction(
    private val pathHolder: Ref.ObjectRef<String>,
    private val processor: UploadManager,
    private val uploadData: UploadInfo<*>,
    private val callback: MaskBlendFilter
) : (Any) -> Any {

    override fun invoke(o: Any): Any {
        val path = o as String
        pathHolder.element = path
        return processor.upload(path, uploadData, callback)
    }
}
