/*
 * Resource item for a makeup set that is either built in or a zip unpacked under the cache folder.
 * bindResourceItem fills display and unlock data. loadConfigFile then reads config.json from the
 * unzip directory and parses it into a SetConfigGroup. applyConfigGroup copies that group into the
 * four config objects, making resource paths absolute, and loadSource then records whether the set
 * is usable. Once isLoaded is true, both loadConfigFile and applyConfigGroup return without work.
 */
package app.collage

import android.content.Context
import app.image.FileUtils
import app.image.CacheFolderUtils
import app.image.LanguageUtils
import app.util2.AppLogger
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.data.itembean.set.SetBlendConfig
import com.alnolix.midaza.data.itembean.set.SetColorConfig
import com.alnolix.midaza.data.itembean.set.SetConfigGroup
import com.alnolix.midaza.data.itembean.set.SetResourceConfig
import com.alnolix.midaza.data.itembean.set.SetResourceItem
import com.alnolix.midaza.data.itembean.set.SetStrengthConfig
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.entity.VersionItem
import json.JsonParser
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class SetDataItem : ResourceDataItem() {
    /**
     * Copied from the bound resource item; it stays 0 until bindResourceItem runs.
     */
    var defaultStrength: Float = 0f
    /**
     * This config and the three below stay null until applyConfigGroup receives a non-null group.
     */
    var resourceConfig: SetResourceConfig? = null
    var blendConfig: SetBlendConfig? = null
    var colorConfig: SetColorConfig? = null
    var strengthConfig: SetStrengthConfig? = null
    /**
     * Computed once from url by getUnZipDir. A later change of url or context does not move it.
     */
    private var unZipDirPath: String? = null

    /**
     * Starts true, so loading calls made before bindResourceItem treat the set as built in.
     */
    var isOriginal: Boolean = true
    /**
     * Empty until loadConfigFile sets it for zip items. loadSource checks that this file exists.
     */
    var configPath: String = ""
    /**
     * AtomicBoolean makes writes visible across threads. loadSource writes it, and both loading
     * methods check it first.
     */
    private val isLoaded = AtomicBoolean(false)
    var feature = ""

    /**
     * Returns and records usability. A built-in set is always usable. A zip is usable only when
     * isSourceReady holds and the config file exists. Anything else is false.
     */
    fun loadSource(context: Context): Boolean {
        if (isOriginal) {
            isLoaded.set(true)
            return true
        }

        if (isZipFile()) {
            isLoaded.set(isSourceReady(context) && File(configPath).exists())
            return isLoaded.get()
        }
        isLoaded.set(false)
        return false
    }

    /**
     * Same decision as loadSource, but without the config-file check. It leaves isLoaded
     * untouched, so it can be polled before the config is read.
     */
    fun isSourceAvailable(context: Context): Boolean {
        if (isOriginal) return true
        if (isZipFile()) return isSourceReady(context)
        return false
    }

    override fun create(jsonObject: JSONObject?): VersionItem? {
        return null
    }

    /**
     * A null group leaves all four configs as they were. Resource paths go through
     * resolveResourcePath, and orEmpty turns a null into an empty string. Blend, color and
     * strength values are copied unchanged.
     */
    fun applyConfigGroup(setConfigGroup: SetConfigGroup?, context: Context) {
        if (isLoaded.get()) {
            return
        }
        setConfigGroup?.let { setConfigGroup ->
            val unZipDir = getUnZipDir(context) + "/"
            this.resourceConfig = SetResourceConfig().apply {
                contourResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.contourResource, unZipDir).orEmpty()
                blushResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.blushResource, unZipDir).orEmpty()
                blushDecorationResource =
                    resolveResourcePath(
                        setConfigGroup.resourceConfig.blushDecorationResource,
                        unZipDir
                    ).orEmpty()
                eyebrowResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.eyebrowResource, unZipDir).orEmpty()
                eyeShadowResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.eyeShadowResource, unZipDir).orEmpty()
                eyeShadowEffectResource =
                    resolveResourcePath(
                        setConfigGroup.resourceConfig.eyeShadowEffectResource,
                        unZipDir
                    ).orEmpty()
                eyelinerResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.eyelinerResource, unZipDir).orEmpty()
                eyelashesResource =
                    resolveResourcePath(
                        setConfigGroup.resourceConfig.eyelashesResource,
                        unZipDir
                    ).orEmpty()
                eyeLightResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.eyeLightResource, unZipDir).orEmpty()
                eyeColorResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.eyeColorResource, unZipDir).orEmpty()
                eyelidResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.eyelidResource, unZipDir).orEmpty()
                lipstickMaskResource =
                    resolveResourcePath(
                        setConfigGroup.resourceConfig.lipstickMaskResource,
                        unZipDir
                    ).orEmpty()
                lipstickOverlayResource =
                    resolveResourcePath(
                        setConfigGroup.resourceConfig.lipstickOverlayResource,
                        unZipDir
                    ).orEmpty()
                freckleResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.freckleResource, unZipDir).orEmpty()
                moleResource =
                    resolveResourcePath(setConfigGroup.resourceConfig.moleResource, unZipDir).orEmpty()
            }


            this.blendConfig = SetBlendConfig().apply {
                eyeShadowBlendMode = setConfigGroup.blendConfig.eyeShadowBlendMode
                eyeShadowEffectBlendMode = setConfigGroup.blendConfig.eyeShadowEffectBlendMode
                eyelinerBlendMode = setConfigGroup.blendConfig.eyelinerBlendMode
                eyelashesBlendMode = setConfigGroup.blendConfig.eyelashesBlendMode
                eyeLightBlendMode = setConfigGroup.blendConfig.eyeLightBlendMode
                eyeColorBlendMode = setConfigGroup.blendConfig.eyeColorBlendMode
                eyelidBlendMode = setConfigGroup.blendConfig.eyelidBlendMode
                eyebrowBlendMode = setConfigGroup.blendConfig.eyebrowBlendMode
                lipstickBlendMode = setConfigGroup.blendConfig.lipstickBlendMode
                lipstickOverlayBlendMode = setConfigGroup.blendConfig.lipstickOverlayBlendMode
            }

            this.colorConfig = SetColorConfig().apply {
                foundationColor = setConfigGroup.colorConfig.foundationColor
                eyebrowColor = setConfigGroup.colorConfig.eyebrowColor
                eyelashesColor = setConfigGroup.colorConfig.eyelashesColor
                lipstickColor = setConfigGroup.colorConfig.lipstickColor
                moleColor = setConfigGroup.colorConfig.moleColor
            }

            this.strengthConfig = SetStrengthConfig().apply {
                foundationStrength = setConfigGroup.strengthConfig.foundationStrength
                contourStrength = setConfigGroup.strengthConfig.contourStrength
                blushStrength = setConfigGroup.strengthConfig.blushStrength
                eyeShadowStrength = setConfigGroup.strengthConfig.eyeShadowStrength
                eyelinerStrength = setConfigGroup.strengthConfig.eyelinerStrength
                eyelashesStrength = setConfigGroup.strengthConfig.eyelashesStrength
                eyeColorStrength = setConfigGroup.strengthConfig.eyeColorStrength

                eyeLightStrength = setConfigGroup.strengthConfig.eyeLightStrength
                eyelidStrength = setConfigGroup.strengthConfig.eyelidStrength
                eyebrowStrength = setConfigGroup.strengthConfig.eyebrowStrength
                lipstickStrength = setConfigGroup.strengthConfig.lipstickStrength
                moleStrength = setConfigGroup.strengthConfig.moleStrength
                freckleStrength = setConfigGroup.strengthConfig.freckleStrength
            }
        }
    }

    /**
     * Zip items fix configPath first, then read and parse the file; a missing file does nothing
     * and leaves isLoaded as it was. Non-zip items go straight to loadSource, whose result then
     * depends only on isOriginal.
     */
    fun loadConfigFile(context: Context, jsonParser: JsonParser) {
        if (isLoaded.get()) {
            return
        }
        if (isZipFile()) {
            // Set before reading, so loadSource checks this same path even when reading fails.
            this.configPath =
                getUnZipDir(context) + File.separator + SET_CONFIG_FILE_NAME
            // FileNotFoundException is caught before IOException, its superclass, so it gets its
            // own log line. All three exceptions are logged and not rethrown, and isLoaded stays
            // unchanged.
            try {
                if (File(configPath).exists()) {
                    val configJson = File(configPath).readText()
                    val config = jsonParser.parseJson(SetConfigGroup::class.java, configJson)
                    // A failed parse skips both applyConfigGroup and loadSource.
                    config.onSuccess {
                        // A null parse result passes through the nullable cast, and
                        // applyConfigGroup then leaves the configs unset.
                        applyConfigGroup(it as SetConfigGroup?, context)
                        // Runs after the configs are filled, so a true isLoaded here comes after a
                        // filled config.
                        loadSource(context)
                    }
                }
            } catch (e: FileNotFoundException) {
                AppLogger.log(
                    "FileError 文件未找到: ",
                    e.message,
                    TAG
                )
            } catch (e: SecurityException) {
                AppLogger.log(
                    "PermissionError 权限被拒绝: ",
                    e.message,
                    TAG
                )
            } catch (e: IOException) {
                AppLogger.log(
                    "IOError 读取失败: ",
                    e.message,
                    TAG
                )
            }
        } else {
            loadSource(context)
        }
    }

    /**
     * Built-in thumbnails keep the given name. Others pass through AppUrl.replaceHost, and orEmpty
     * maps a null to an empty string. This method also sets isOriginal, which decides every later
     * loadSource and isSourceAvailable result.
     */
    fun bindResourceItem(item: SetResourceItem) {
        if (item.original) {
            this.thumbnail = item.thumbnailName
        } else {
            this.thumbnail = AppUrl.replaceHost(item.thumbnailName).orEmpty()
        }

        this.name = item.name
        this.labelColor = item.titleColor
        this.cloudStateTheme = item.indicatorColor

        this.isOriginal = item.original
        this.defaultStrength = item.defaultStrength
        this.feature = item.feature
        this.setUnlockType(item.unlockType, item.referrerUnlockType)
    }

    /**
     * Download target: <cache folder>/.set/<name from LanguageUtils.getZipFileName(url)>. It
     * shares the .set parent with getUnZipDir.
     */
    override fun getPath(context: Context?): String {
        val outFileName: String = LanguageUtils.getZipFileName(url)
        val pathDir: String = CacheFolderUtils.getCacheFolder(context) + File.separator + ".set"
        return pathDir + File.separator + outFileName
    }

    /**
     * Builds <cache folder>/.set/<folder from url> on the first call, ensures the directory
     * exists, and caches the path. Later calls return the cached value whatever context is passed.
     */
    override fun getUnZipDir(context: Context?): String {
        if (unZipDirPath == null) {
            val zipParentPath: String = CacheFolderUtils.getCacheFolder(context) + File.separator + ".set"
            unZipDirPath = zipParentPath + File.separator + LanguageUtils.extractFolderName(url)
            FileUtils.ensureDirectory(unZipDirPath!!)
        }
        return unZipDirPath!!
    }

    companion object {
        private const val SET_CONFIG_FILE_NAME = "config.json"
        private const val TAG = "BottomItemNodeSet"

        // prefixes non-empty paths with the unzip directory, returns others unchanged
        @JvmStatic
        fun resolveResourcePath(resourcePath: String?, unZipDir: String): String? {
            // For example, ("blush.png", "/d/") gives "/d/blush.png", while "" and null come back
            // as they are; applyConfigGroup then maps null to empty.
            val trimmedPath = resourcePath?.takeIf { it.isNotEmpty() }
            return trimmedPath?.let { unZipDir + it } ?: resourcePath
        }
    }
}
