/*
 * Loads two gallery caches from gzip-compressed JSON files, streaming each file through Gson's
 * JsonReader and then applying the result to GalleryCache on the main dispatcher. readDetectFiles
 * merges a sorted map of image files into GalleryCache.images, while readDirectoryFiles replaces
 * GalleryCache.directories. A missing file, a null or empty result, or any exception leaves the
 * cache as it was; exceptions are only logged.
 */
package com.alnolix.midaza.data.factory

import app.curve.GalleryCache
import logging.Logger2
import app.util2.AppLogger
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentSkipListMap
import java.util.zip.GZIPInputStream

/**
 * Reads the gzip-compressed JSON caches kept under GalleryCache.getPeachDir2().
 */
object GalleryDataFactory {
    /**
     * Decoding runs on the caller's dispatcher; only the cache update switches to Main.
     */
    suspend fun readDetectFiles() {
        try {
            val file = File("${GalleryCache.getPeachDir2()}${File.separator}gallery_cache_detect_file.json")
            if (file.exists()) {
                // The nested use blocks close the JsonReader, the reader and the gzip stream even
                // if parsing throws.
                val images = GZIPInputStream(BufferedInputStream(FileInputStream(file))).use { stream ->
                    InputStreamReader(stream).use { reader ->
                        JsonReader(reader).use { jsonReader ->
                            val mapType = object :
                                TypeToken<ConcurrentSkipListMap<String, ImageFile>>() {}.type
                            GalleryCache.gson.fromJson<ConcurrentSkipListMap<String, ImageFile>>(jsonReader, mapType)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    if (images?.isNotEmpty() == true) {
                        // putAll overwrites entries whose keys already exist and keeps all other
                        // entries.
                        GalleryCache.images.putAll(images)
                        AppLogger.log("GalleryDataFactory", "readDetectFiles success!!!")
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logError("readDetectFiles error: ", e.message, "GalleryDataFactory")
        }
    }

    /**
     * Follows the same pipeline as readDetectFiles, but for the directory list file.
     */
    suspend fun readDirectoryFiles() {
        try {
            val file = File("${GalleryCache.getPeachDir2()}${File.separator}gallery_cache_directory_file.json")
            if (file.exists()) {
                val directories = GZIPInputStream(BufferedInputStream(FileInputStream(file))).use { stream ->
                    InputStreamReader(stream).use { reader ->
                        JsonReader(reader).use { jsonReader ->
                            // MutableList: Kotlin's List<out E> would give Gson
                            // List<? extends Directory<ImageFile>>, which it reads as maps.
                            val listType = object :
                                TypeToken<MutableList<Directory<ImageFile>>>() {}.type
                            GalleryCache.gson.fromJson<List<Directory<ImageFile>>>(jsonReader, listType)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    if (directories?.isNotEmpty() == true) {
                        // Assigns the parsed list as a whole, replacing any directories already
                        // held.
                        GalleryCache.directories = directories
                        AppLogger.log("GalleryDataFactory", "readDirectoryFiles success!!!")
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logError("readDirectoryFiles error: ", e.message, "GalleryDataFactory")
        }
    }
}
