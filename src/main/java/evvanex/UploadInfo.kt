/*
 * Describes one item to upload and derives the hash used to name and cache it. computeMd5 combines
 * a Bitmap hash with the uuid, hashes the file for a String path or File, and returns an empty
 * string for any other content.
 */
package evvanex

import android.graphics.Bitmap
import app.image.DigestUtils
import java.io.File

class UploadInfo<T>(uuid: String? = null) {
    var content: T? = null
    var key = ""
    var type: String = "normal"
    var suffix: String = ""
    @JvmField
    var uuid: String = uuid ?: ""
    var salt: String =""
    var hashFromSource: Boolean = false

    fun computeMd5(): String =
        when (val source = content) {
            is Bitmap -> {
                // With hashFromSource set, the pixels are ignored: the hash comes from the salt's
                // hash followed by uuid, so equal salt and uuid give equal results for different
                // bitmaps.
                if (hashFromSource){
                    val saltHash = DigestUtils.hashString(salt)
                    val signature = saltHash + uuid
                    val combinedHash = DigestUtils.hashString(signature)
                    combinedHash
                }else{
                    val bitmapHash = DigestUtils.hashBitmap(source)
                    val signature = bitmapHash + uuid
                    val combinedHash = DigestUtils.hashString(signature)
                    combinedHash
                }
            }
            is String -> DigestUtils.hashFile(File(source))
            is File -> DigestUtils.hashFile(source)
            else -> ""
        }

    fun setUuid(uuid: String) {
        this.uuid = uuid
    }
}
