@file:JvmName("AssetCacheHelper")
package asset.cache

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Copy asset to local cache directory
 *
 * @param context Context
 * @param assetName Asset file name, accept path such as "image/test.png"
 * @param assetMd5 Expected MD5, file will be overwritten if not matched
 * @return path of valid local cache file, or "" if copying failed
 */
fun prepareAssetFile(context: Context, assetName: String, assetMd5: String?): String {
    val cacheDir = context.cacheDir.absolutePath
    val path = cacheDir + File.separator + assetName
    val file = File(path)
    file.parentFile?.let { parentPath ->
        if (!parentPath.exists()) {
            parentPath.mkdirs()
        }
    }
    if (file.exists()) {
        var md5: String? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = ByteArray(1024 * 8)
            var step: Int
            file.inputStream().use { input ->
                while (input.read(bytes).also { step = it } != -1) {
                    digest.update(bytes, 0, step)
                }
            }
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0f gives 31 hex
            // characters, not 32. assetMd5 must be in this same form to match.
            md5 = BigInteger(1, digest.digest()).toString(16)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // TextUtils.equals treats two nulls as equal. So a null assetMd5 together with a failed
        // hash reuses the existing file without copying.
        if (TextUtils.equals(assetMd5, md5)) {
            return path
        }
    }

    try {
        // 不存在文件夹则创建
        val destFile = File(path)
        destFile.parentFile!!.mkdirs()

        // 写文件到缓存目录
        val assetManager = context.assets
        // FileOutputStream truncates any existing file, so a cached copy whose hash did not match
        // is fully overwritten.
        FileOutputStream(path).use { outputStream ->
            assetManager.open(assetName).use { inputStream ->

                val buffer = ByteArray(1024)
                var length: Int
                while (inputStream.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }

            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure to open, read or write gives "", never a partial path.
        return ""
    }
    return path
}

/**
 * Schedules cancellation of the block once [timeMillis] is up, then starts [block] (kotlinx withTimeout).
 */
suspend fun runWithTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> Any?): Any? =
    withTimeout(timeMillis, block)

/**
 * Runs [block] with a time limit; returns null when [timeMillis] is not positive
 * or when this call's own time limit runs out.
 */
suspend fun timeoutRequest(
    timeMillis: Long,
    block: suspend CoroutineScope.() -> Any?,
): Any? {
    // A zero or negative limit returns null without running the block.
    // Only this call's own timeout becomes null; an enclosing call's timeout is rethrown
    // (kotlinx withTimeoutOrNull does that owner check).
    return if (timeMillis > 0) withTimeoutOrNull(timeMillis, block) else null
}
