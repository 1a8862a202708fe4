/*
 * Writes the gallery cache to disk in the background after a fixed delay. The image map and the
 * directory list are each saved by their own coroutine on GalleryCache.scope, and only if they
 * hold data.
 */
package app.curve

import com.google.gson.stream.JsonWriter
import com.zenvafen.filepicker.entity.Directory
import logging.Logger2
import app.util2.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream

/**
 * Suspends for 6 seconds, then launches the writes and returns without waiting for them to finish.
 */
suspend fun saveFileToCache() {
    delay(6000L)
    if (GalleryCache.images.isNotEmpty()) {
        GalleryCache.scope.launch(block = saveDetectFilesBlock)
    }
    if (!GalleryCache.directories.isNullOrEmpty()) {
        GalleryCache.scope.launch {
            try {
                val file = File(
                    GalleryCache.getPeachDir2() + File.separator + "gallery_cache_directory_file.json"
                )
                // use closes the streams from the inside out. Closing JsonWriter flushes through
                // the writer into GZIP, which then writes its trailer before the file closes.
                GZIPOutputStream(BufferedOutputStream(FileOutputStream(file))).use { gzos ->
                    OutputStreamWriter(gzos).use { writer ->
                        JsonWriter(writer).use { jsonWriter ->
                            jsonWriter.beginArray()
                            val items = GalleryCache.directories
                            items?.forEach {
                                // Each directory is streamed as one element of the array, so the
                                // whole list is never built as a single JSON string.
                                GalleryCache.gson.toJson(it, Directory::class.java, jsonWriter)
                            }
                            jsonWriter.endArray()
                        }
                    }
                }
                Logger2.info("GalleryDataFactory", "saveDirectoryFile success!!!")
            } catch (e: Exception) {
                AppLogger.error("saveDirectoryFile error: ", e.message, "GalleryDataFactory")
            }
        }
    }
}
