/*
 * Loads the pro gallery configuration from a bundled raw JSON resource on the IO dispatcher and
 * caches the parsed entity in this instance. After a successful parse, later calls return the
 * cached value without reading the resource again. Failures are not cached, so each later call
 * retries the read.
 */
package app.billing

import android.content.Context
import com.alnolix.midaza.data.itembean.parse.GalleryParseEntity
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import midaza.bodyeditor.faceapp.R

class ProRepository {

    private val parser: JsonParser
    private var galleryConfig: GalleryParseEntity? = null

    init {
        this.parser = JsonParser()
    }

    /**
     * The parser's Result is returned as is, and only a success is stored. use closes the resource
     * stream even if parsing throws.
     */
    suspend fun parseGalleryConfig(context: Context): Result<GalleryParseEntity> =
        withContext(
            Dispatchers.IO
        ) {
            if (this@ProRepository.galleryConfig != null) {
                val cached = this@ProRepository.galleryConfig!!
                return@withContext Result.success(cached)
            }

            val result = context.getResources().openRawResource(
                R.raw.pro_gallery_json
            )
                .use { stream ->
                    val bytes = stream.readBytes()
                    val jsonString = String(bytes, Charsets.UTF_8)
                    val parseResult = this@ProRepository.parser.parseJson(
                        GalleryParseEntity::class.java,
                        jsonString
                    )
                    if (parseResult.isSuccess) {
                        this@ProRepository.galleryConfig = parseResult.getOrNull() as GalleryParseEntity?
                    }
                    return@use parseResult
                }

            result as Result<GalleryParseEntity>
        }

    companion object {
        @Volatile
        private var instance: ProRepository? = null
    }

}
