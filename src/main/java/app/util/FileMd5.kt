/*
 * Streams the file through MD5 in 8 KB chunks, so it is never held whole in memory; any read
 * failure becomes a failed Result.
 */
package app.util

import java.io.File
import java.security.MessageDigest

/** The file's md5 as 32 lowercase hex digits. */
fun File.md5(): Result<String> = runCatching {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            digest.update(buffer, 0, read)
        }
    }
    // %02x pads each byte to two digits, so 0x0a gives 0a.
    digest.digest().joinToString("") { "%02x".format(it) }
}
