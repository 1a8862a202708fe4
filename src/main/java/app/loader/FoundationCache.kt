/*
 * Loads the foundation color entries through ConfigLoader and hands them to a
 * FoundationColorConsumer. FoundationListParser turns the JSON into SkinFoundationEntity items.
 * SkinListConsumer, given this cache and the listener, receives the parsed result. Until items is
 * non-empty, each load call starts a new fetch; after that, the cached list goes straight to the
 * listener.
 */
package app.loader

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import app.listener3.PathUtils
import app.ui.edit.FoundationColorConsumer
import report.DebugFlags
import midaza.bodyeditor.faceapp.R
import java.io.File

class FoundationCache {

    /**
     * Nothing in this class adds to this list; load only reads it.
     */
    val items = ArrayList<Any>()

    fun load(listener: FoundationColorConsumer?) {
        // This path skips ConfigLoader and hands over the same list object.
        if (items.isNotEmpty()) {
            listener?.accept(items)
            return
        }

        val params = ConfigLoader.Params()
        params.versionKey = "foundation"
        // The release flag chooses the release or debug foundation JSON.
        params.url = if (DebugFlags.isRelease) {
            AppUrl.replaceHost("https://assets.example/midaza/android/makeup/remote_foundation_android.json")
        } else {
            AppUrl.replaceHost("https://assets.example/midaza/android/makeup/remote_foundation_android_debug.json")
        }
        params.outputPath = PathUtils.join(AppPaths.getMakeupFoundationPath(AppApplication.mContext), File.separator, "remote_foundation_android.json")
        // The bundled copy is R.raw.skin_foundation, whose name differs from the remote file name.
        params.rawResource = R.raw.skin_foundation

        val cacheStrategy = ConfigLoader(AppApplication.mContext)
        cacheStrategy.load(BinderParcelConsumer(),
            FoundationListParser(this),
            SkinListConsumer(this, listener),
            params
        )
    }

    class SingletonHolder {

        /**
         * Creates the shared instance lazily under a lock.
         */
        @Synchronized
        fun getInstance(): FoundationCache {
            if (FoundationCache.instance == null) {
                FoundationCache.instance = FoundationCache()
            }
            return FoundationCache.instance!!
        }
    }

    companion object {

        /**
         * Singleton method call, see: [FoundationCache.SingletonHolder]
         */
        val holder = SingletonHolder()

        var instance: FoundationCache? = null
    }
}
