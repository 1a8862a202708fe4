/*
 * Loads the body sticker configuration and the sticker list of each package. fetchStickerList
 * answers from the cached stickerInfo when it is present. Otherwise it gives ConfigLoader a Params
 * naming the remote file, the local copy and a bundled raw resource. PackageInfoParser turns the
 * JSON into a StickerConfig, and StickerInfoCallback stores it in stickerInfo before calling the
 * caller. loadStickerPackageInfo reads a package's info.json on the IO scope and always reports on
 * the main thread. One shared instance is created lazily through the companion holder.
 */
package app.ralriza

import android.text.TextUtils
import app.collections.ListUtils2
import report.DebugFlags
import app.editor.adapter.CacheKeyUtils
import app.image.IoUtils
import app.loader.BinderParcelConsumer
import app.ui.edit.StickerGroupConsumer2
import app.ui.edit.StickerPackageListConsumer
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import explore.config.RalriZaBean
import explore.config.StickerConfig
import explore.config.StickerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import midaza.bodyeditor.faceapp.R
import java.io.File

/** RalriZaInfoLoader — loads and caches body sticker package info/config. */
class RalriZaInfoLoader {

    /**
     * Built once in init from the application context and a progress state that holds an empty
     * HashMap and an empty LinkedList of listeners.
     */
    val config: DownloadTaskContext
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Stays null until StickerInfoCallback assigns the parsed config; after that, fetchStickerList
     * skips loading entirely.
     */
    var stickerInfo: StickerConfig? = null

    init {
        val ctx = AppApplication.appContext
        val downloadTaskContext = DownloadTaskContext()
        downloadTaskContext.context = ctx
        val downloadProgressState = DownloadProgressState()
        downloadProgressState.progressMap = java.util.HashMap<Any?, Any?>()
        downloadProgressState.listeners = java.util.LinkedList()
        downloadTaskContext.progressState = downloadProgressState
        this.config = downloadTaskContext
    }

    /**
     * On a cache hit the callback runs synchronously on the caller's thread; a null callback still
     * starts the load, so the config is cached.
     */
    fun fetchStickerList(callback: StickerGroupConsumer2?) {
        val cached = stickerInfo
        if (cached != null) {
            callback?.accept(cached)
            return
        }

        val params = ConfigLoader.Params()
        params.versionKey = "ralriZa"
        // Release builds fetch body_sticker_android.json and other builds fetch the _debug
        // variant; both URLs pass through AppUrl.replaceHost.
        params.url = if (DebugFlags.isRelease) {
            AppUrl.replaceHost("https://cdn.example/android/stickers/body_sticker_android.json")
        } else {
            AppUrl.replaceHost("https://cdn.example/android/stickers/body_sticker_android_debug.json")
        }
        // The local copy is the sticker directory, a separator and the file name, as in
        // "<stickerPath>/body_sticker_android.json".
        params.outputPath = CacheKeyUtils.concatThree(
            AppPaths.getStickerPath(AppApplication.appContext),
            File.separator,
            "body_sticker_android.json"
        )
        params.rawResource = R.raw.body_sticker_android

        val loader = ConfigLoader(AppApplication.appContext)
        loader.load(BinderParcelConsumer(), PackageInfoParser(), StickerInfoCallback(this, callback), params)
    }

    /**
     * A missing file or empty content gives an empty list, never null; any Throwable, such as
     * malformed JSON or a read error, gives null instead.
     */
    fun loadStickerPackageInfo(dl: RalriZaBean, callback: StickerPackageListConsumer) {
        scope.launch {
            try {
                val infoPath = getStickerInfoPath(dl)
                val file = File(infoPath)
                var packageList: List<StickerItem> = ArrayList()

                if (file.exists()) {
                    val content = IoUtils.readFileToString(file, "utf-8")
                    if (!TextUtils.isEmpty(content)) {
                        val jsonArray = JSONArray(content)
                        packageList = StickerItem.Parser.parseList(jsonArray)
                        packageList = ListUtils2.toList(packageList)
                    }
                }
                val finalList = packageList
                withContext(Dispatchers.Main) {
                    callback.accept(finalList)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    callback.accept(null)
                }
            }
        }
    }

    companion object {
        var instance: RalriZaInfoLoader? = null
        val holder = InstanceHolder()

        @JvmStatic
        fun getStickerInfoPath(stickerBean: RalriZaBean): String {
            return CacheKeyUtils.concatThree(
                AppPaths.getStickerSubPath(AppApplication.appContext, stickerBean.fileName),
                File.separator,
                "info.json"
            )
        }
    }

    class InstanceHolder {
        /**
         * Synchronized, so concurrent first calls create a single RalriZaInfoLoader; later calls
         * return the stored instance.
         */
        @Synchronized
        fun getInstance(): RalriZaInfoLoader {
            if (instance == null) {
                instance = RalriZaInfoLoader()
            }
            return instance!!
        }
    }
}
