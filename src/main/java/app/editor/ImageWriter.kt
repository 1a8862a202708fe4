package app.editor

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Writes edit results and cache images to files, as PNG (keeps alpha) or JPEG. */
object ImageWriter {

    @JvmStatic
    fun getInstance(context: Context?): ImageWriter = this

    /**
     * Writes bitmap to filePath, creating the parent folder. False when there is no usable bitmap
     * or path, or the write fails.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, filePath: String?, saveAsPng: Boolean): Boolean {
        if (bitmap == null || bitmap.isRecycled || filePath.isNullOrEmpty()) return false
        val file = File(filePath)
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { out ->
                val format = if (saveAsPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                bitmap.compress(format, 100, out)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            false
        }
    }
}
