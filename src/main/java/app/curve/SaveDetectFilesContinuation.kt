/*
 * Coroutine block that streams GalleryCache.images into a fixed gzip file under
 * GalleryCache.getPeachDir2(). The file holds one JSON object, with each value serialized as
 * ImageFile by GalleryCache.gson. Any exception is only logged with its message.
 */
package app.curve

import com.google.gson.stream.JsonWriter
import com.zenvafen.filepicker.entity.ImageFile
import kotlinx.coroutines.CoroutineScope
import logging.Logger2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream

/**
 * 将检测结果缓存以 gzip 压缩的 JSON 写入本地文件
 */
internal val saveDetectFilesBlock: suspend CoroutineScope.() -> Unit = {
    try {
        val filePath = GalleryCache.getPeachDir2() + File.separator + "gallery_cache_detect_file.json"
        // FileOutputStream replaces any previous file; closing the JsonWriter first flushes
        // buffered text into the gzip stream before it is finished.
        GZIPOutputStream(BufferedOutputStream(FileOutputStream(File(filePath)))).use { gzipOutputStream ->
            JsonWriter(OutputStreamWriter(gzipOutputStream, Charsets.UTF_8))
                .use { jsonWriter ->
                    jsonWriter.beginObject()
                    // Map keys are unique, so each JSON name appears once.
                    for ((key, value) in GalleryCache.images.entries) {
                        jsonWriter.name(key)
                        GalleryCache.gson.toJson(value, ImageFile::class.java, jsonWriter)
                    }
                    jsonWriter.endObject()
                }
        }
        Logger2.log(
            "GalleryDataFactory",
            "saveDetectFiles success!!!"
        )
    } catch (e: Exception) {
        Logger2.log(
            "GalleryDataFactory",
            "saveDetectFiles error: " + e.message
        )
    }
}
