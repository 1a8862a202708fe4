package app.compressor

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a bitmap to a file as PNG or JPEG.
 */
class BitmapCompressor(private val context: Context, private val png: Boolean) {

    /** Returns false when the file could not be written; a partial file is deleted. */
    fun compress(destPath: String, srcBitmap: Bitmap): Boolean {
        val file = File(destPath)
        file.parentFile?.mkdirs()
        val ok = try {
            FileOutputStream(file).use { out ->
                if (png) {
                    srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                } else {
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!ok) file.delete()
        return ok
    }
}
