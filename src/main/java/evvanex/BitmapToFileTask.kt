/*
 * Writes a bitmap to a file in the app cache so it can be uploaded by path. It returns that file's
 * absolute path, or an empty string when BitmapUtils rejects the bitmap.
 */
package evvanex

import android.graphics.Bitmap
import com.alnolix.midaza.AppApplication
import app.graphics.overlay.BitmapUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable

class BitmapToFileTask(
    private val processor: UploadManager,
    private val bitmap: Bitmap,
    private val uploadData: UploadInfo<*>
) : Callable<String> {

    override fun call(): String {
        val b = bitmap
        val c1 = uploadData
        if (!BitmapUtils.isValid(b)) {
            return ""
        }

        // The match ignores case, so a suffix of "photo.PNG" picks PNG at quality 100. Anything
        // else, such as "jpeg", is written as JPEG at quality 90.
        val isPng = c1.suffix.endsWith("png", true)

        val cacheDir =
            File(AppApplication.appContext!!.cacheDir, "upload_bitmap").also { if (!it.exists()) it.mkdirs() }
        val fileName = c1.computeMd5() + if (isPng) ".png" else ".jpg"
        val file = File(cacheDir, fileName)
        FileOutputStream(file).use {
            if (isPng) b.compress(Bitmap.CompressFormat.PNG, 100, it)
            else b.compress(Bitmap.CompressFormat.JPEG, 90, it)
            it.flush()
        }
        return file.absolutePath
    }
}
