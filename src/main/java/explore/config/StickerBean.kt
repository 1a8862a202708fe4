/*
 * Describes one sticker in a package: a thumbnail, image file names and integer sizes parsed from
 * JSON. The path methods resolve images inside the folder from AppPaths.getNewStickerPath and
 * prefer the first image when it exists on disk. Equality and hashing cover all three fields.
 */
package explore.config

import android.content.Context
import app.image.FileUtils
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject
import java.io.File

class StickerBean : VersionItem() {

    var thumbnail: String = ""
    val imageNames: ArrayList<String> = ArrayList()
    val imageSize: ArrayList<Int> = ArrayList()

    /**
     * With one image, this returns that image. Otherwise it returns the first image when
     * hasFirstImage finds a valid file, else the second. For example, ["a.png","b.png"] with a.png
     * absent gives folder/b.png.
     */
    fun getImagePath(context: Context, stickerName: String): String? {
        return if (imageNames.size == 1) "${AppPaths.getNewStickerPath(context, stickerName)}${File.separator}${imageNames[0]}"
        else if (hasFirstImage(context, stickerName)) "${AppPaths.getNewStickerPath(context, stickerName)}${File.separator}${imageNames[0]}"
        else "${AppPaths.getNewStickerPath(context, stickerName)}${File.separator}${imageNames[1]}"
    }

    fun hasFirstImage(context: Context, stickerName: String): Boolean {
        // Reports false for a single-image sticker, which is why getImagePath checks the size
        // first.
        return if (imageNames.size == 1) false else FileUtils.isFileValid("${AppPaths.getNewStickerPath(context, stickerName)}${File.separator}${imageNames[0]}")
    }

    override fun create(json: JSONObject?): VersionItem? {
        return parse(json)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerBean) return false

        if (thumbnail != other.thumbnail) return false
        if (imageNames != other.imageNames) return false
        if (imageSize != other.imageSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = thumbnail.hashCode()
        result = 31 * result + imageNames.hashCode()
        result = 31 * result + imageSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "StickerBean(thumbnail=$thumbnail, imageNames=$imageNames, imageSize=$imageSize)"
    }

    companion object {
        fun parse(json: JSONObject?): StickerBean? {
            json ?: return null
            return StickerBean().apply {
                thumbnail = json.optString("thumbnail")
                json.optJSONArray("imageNames")?.also { array ->
                    for (i in 0 until array.length()) {
                        // optString falls back to an empty string, so every index adds a name and
                        // positions stay aligned with the JSON array.
                        array.optString(i)?.also { item ->
                            imageNames.add(item)
                        }
                    }
                }
                json.optJSONArray("imageSize")?.also { array ->
                    for (i in 0 until array.length()) {
                        // Non-numeric entries become 0.
                        imageSize.add(array.optInt(i))
                    }
                }
            }
        }
    }
}
