package app.collage

import android.content.Context
import app.image.FileUtils
import app.image.LanguageUtils
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.data.itembean.eye.EyeResourceItem
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.entity.VersionItem
import java.io.File
import org.json.JSONObject

/**
 * Eye resource metadata that knows how to resolve the on-device paths for its
 * item/effect assets.
 *
 * The entity is populated from an [EyeResourceItem] and then "prepared" once a
 * concrete [Context] is available, at which point the resource paths are
 * resolved against the eye resource directory.
 */
class EyeResourceData : ResourceDataItem() {

    var blendType = 0
    var effectBlendType = 0
    private var hasPrepared = false

    /** Directory holding the downloaded eye resources. */
    var unZipDir: String = ""

    /** Item resource name, replaced by its full path once prepared. */
    var innerItemName: String = ""

    /** Effect resource name, replaced by its full path once prepared. */
    var innerEffectName: String = ""

    /** Whether this is a built-in item (true) or a downloadable item (false). */
    var isOriginal: Boolean = true

    /** Corresponds to [EyeResourceItem.feature]. */
    var feature: String = ""

    /**
     * Unzip directory of this item's package inside [each], created if missing.
     */
    fun getDownloadPath(each: String): String {
        // Creating the directory is a side effect of every call, even when the path is only being
        // computed.
        return (each + File.separator + LanguageUtils.getDirName(url)).also {
            FileUtils.ensureDirectory(it)
        }
    }

    /**
     * Path of the downloaded file inside [each].
     */
    fun match(each: String): String {
        val name = LanguageUtils.extractName(url, "")
        return each + File.separator + name
    }

    /**
     * Resolve the eye resource directory and point `innerItemName` /
     * `innerEffectName` at their location inside it, then report whether the
     * resources are available.
     *
     * The paths are only resolved the first time this is called for a given
     * instance.
     */
    fun prepare(context: Context): Boolean {
        // Resolution prefixes the names with a directory, so it must run only once; a second pass
        // would prefix an already full path.
        if (!hasPrepared) {
            // The directory is looked up from the context on first need and reused afterwards,
            // here and in getPath and getUnZipDir.
            if (unZipDir.isEmpty()) {
                unZipDir = AppPaths.getEyePath(context)
            }
            if (isZipFile()) {
                if (innerItemName.isNotEmpty()) innerItemName =
                    getDownloadPath(unZipDir) + "/" + innerItemName
                if (innerEffectName.isNotEmpty()) innerEffectName =
                    getDownloadPath(unZipDir) + "/" + innerEffectName
            } else {
                // For a non-zip package, both names resolve to the same downloaded file path,
                // whatever their original values were. Empty names stay empty.
                if (innerItemName.isNotEmpty()) {
                    innerItemName = match(unZipDir)
                }
                if (innerEffectName.isNotEmpty()) {
                    innerEffectName = match(unZipDir)
                }
            }

            hasPrepared = true
        }

        // Built-in items always count as ready and their files are never checked. Downloaded items
        // need the source ready and at least one of the two resolved files valid.
        if (isOriginal) {
            return true
        } else {
            if (isZipFile()) {
                if (isSourceReady(context)) {
                    return FileUtils.isFileValid(innerItemName) || FileUtils.isFileValid(
                        innerEffectName
                    )
                }
            } else if (isSourceReady(context)) {
                return FileUtils.isFileValid(innerItemName) || FileUtils.isFileValid(
                    innerEffectName
                )
            }
            return false
        }
    }

    override fun create(json: JSONObject?): VersionItem? {
        return null
    }

    /**
     * Built-in thumbnails are used as given. Downloadable ones have their host rewritten through
     * AppUrl.
     */
    fun apply(source: EyeResourceItem) {
        if (source.original) {
            thumbnail = source.thumbnailName
        } else {
            thumbnail = AppUrl.replaceHost(source.thumbnailName).orEmpty()
        }
        name = source.name
        labelColor = source.titleColor
        cloudStateTheme = source.indicatorColor
        isOriginal = source.original
        feature = source.feature
        setUnlockType(source.unlockType, source.referrerUnlockType)
    }

    /**
     * Call this before prepare: hasPrepared is not cleared here, so names assigned after a prepare
     * stay unresolved.
     */
    fun applyResource(source: EyeResourceItem) {
        if (source.original) {
            url = source.downloadPath
        } else {
            url = AppUrl.replaceHost(source.downloadPath).orEmpty()
        }
        innerItemName = source.itemResource
        blendType = source.blendType
        innerEffectName = source.effectResource
        effectBlendType = source.effectBlendType
    }

    /**
     * Same location as match() on the eye directory, but the directory is resolved first if
     * needed.
     */
    override fun getPath(context: Context?): String {
        val name = LanguageUtils.extractName(url, "")
        if (unZipDir.isEmpty()) unZipDir = AppPaths.getEyePath(context)
        return "$unZipDir${File.separator}$name"
    }

    override fun getUnZipDir(context: Context?): String {
        if (unZipDir.isEmpty()) {
            unZipDir = AppPaths.getEyePath(context)
        }

        return "${unZipDir}${File.separator}${LanguageUtils.getDirName(url)}".apply {
            FileUtils.ensureDirectory(this)
        }
    }

}
