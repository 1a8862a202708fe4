/*
 * Loads the makeup configuration into parsed and answers contour lookups from it. load goes
 * through ConfigLoader with two helpers. MakeupParser uses the Gson held by lock to build a
 * MakeupParseResource. MakeupResourceConsumer is given this cache and the acceptor. release clears
 * parsed, so the next load fetches and parses again.
 */
package app.loader

import android.text.TextUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.contour.ContourEntity
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import json.JsonParser
import app.listener3.PathUtils
import app.ui.edit.MakeupConfigAcceptor
import report.DebugFlags
import midaza.bodyeditor.faceapp.R
import java.io.File

class MakeupCache {

    /**
     * load skips the fetch only while this is non-null. findContour reads its contour list.
     */
    var parsed: MakeupParseResource? = null
    /**
     * MakeupParser reads the gson field of this object.
     */
    val lock = JsonParser()

    fun load(t: MakeupConfigAcceptor?) {
        // Hands the cached resource to the acceptor synchronously, without calling ConfigLoader.
        if (parsed != null) {
            t?.accept(parsed!!)
            return
        }

        val params = ConfigLoader.Params()
        params.versionKey = "makeup"
        params.url = if (DebugFlags.isRelease) {
            AppUrl.replaceHost("https://assets.example/midaza/android/makeup/remote_makeup_android.json")
        } else {
            AppUrl.replaceHost("https://assets.example/midaza/android/makeup/remote_makeup_android_debug.json")
        }
        val context = AppApplication.mContext
        val builder = StringBuilder().append(AppPaths.getRemotePath(context))
        val separator = File.separator
        // The output path is built from three parts joined with the platform separator: the remote
        // path, a ".makeup" folder, and the JSON file name.
        params.outputPath = PathUtils.join(
            PathUtils.join(builder, separator, ".makeup"), separator, "remote_makeup_android.json")
        // The bundled raw copy is local_makeup_android.
        params.rawResource = R.raw.local_makeup_android

        val cacheStrategy = ConfigLoader(AppApplication.mContext)
        cacheStrategy.load(BinderParcelConsumer(),
            MakeupParser(this),
            MakeupResourceConsumer(this, t),
            params
        )
    }

    /** Drops the parsed resource when the makeup page closes; the next load parses it again. */
    fun release() {
        parsed = null
    }

    fun findContour(id: String?): ContourEntity? {
        // When nothing is parsed or contour is null, the list is empty and the method returns
        // null.
        val contours = parsed?.contour ?: emptyList()
        // A null or empty id returns null without scanning. Otherwise the first contour whose id
        // equals it is returned.
        if (contours.isNotEmpty() && !TextUtils.isEmpty(id)) {
            for (c in contours) {
                if (id == c.id) {
                    return c
                }
            }
        }
        return null
    }

    class SingletonHolder {

        /**
         * Creates the shared instance lazily under a lock.
         */
        @Synchronized
        fun getInstance(): MakeupCache {
            if (MakeupCache.instance == null) {
                MakeupCache.instance = MakeupCache()
            }
            return MakeupCache.instance!!
        }
    }

    companion object {

        /**
         * Singleton method call, see: [MakeupCache.SingletonHolder]
         */
        val holder = SingletonHolder()

        var instance: MakeupCache? = null
    }
}
