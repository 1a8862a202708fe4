/*
 * Keeps one process-wide list of cutout background items and fills it through ConfigLoader the
 * first time load is called. ConfigLoader gets three helpers. A BinderParcelConsumer comes first.
 * A VersionListParser turns the JSON into an ItemList of RemoteResourceItem. A
 * CutoutBackgroundConsumer filters that list into items and passes it to the listener. Later load
 * calls hand the cached list straight back, and findByName searches it by resolved local path.
 */
package app.loader

import android.text.TextUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import app.listener3.PathUtils
import app.ui.edit.ListConsumer2
import report.DebugFlags
import midaza.bodyeditor.faceapp.R
import app.resource.RemoteResourceItem
import java.io.File

class CutoutBackgroundCache {

    /**
     * CutoutBackgroundConsumer clears and refills this list in place. Listeners receive this same
     * list object, so they see any later refill.
     */
    val items = ArrayList<RemoteResourceItem>()

    fun load(listener: ListConsumer2?) {
        // Only a non-empty list counts as loaded. An empty result from an earlier load therefore
        // starts a new fetch on every call.
        if (items.isNotEmpty()) {
            listener?.accept(items)
            return
        }

        val params = ConfigLoader.Params()
        params.versionKey = "cutoutBackground"
        // Release builds read the release JSON and all other builds read the debug JSON. Both
        // addresses pass through AppUrl.replaceHost.
        params.url = if (DebugFlags.isRelease) {
            AppUrl.replaceHost("https://assets.example/midaza/android/cutout/background/remote_cutout_background_android.json")
        } else {
            AppUrl.replaceHost("https://assets.example/midaza/android/cutout/background/remote_cutout_background_android_debug.json")
        }
        // The downloaded copy is written under the makeup foundation directory.
        // R.raw.remote_cutout_background_android is passed as rawResource.
        params.outputPath = PathUtils.join(AppPaths.getMakeupFoundationPath(AppApplication.mContext), File.separator, "remote_cutout_background_android.json")
        params.rawResource = R.raw.remote_cutout_background_android

        val cacheStrategy = ConfigLoader(AppApplication.mContext)
        cacheStrategy.load(BinderParcelConsumer(),
            VersionListParser(),
            CutoutBackgroundConsumer(this, listener),
            params
        )
    }

    /**
     * Compares each item's resolveLocalPath result with path using TextUtils.equals, so a null
     * path matches a null resolved path. Returns the first match, or null when nothing matches.
     * Returns null at once while the list is empty.
     */
    fun findByName(path: String?): RemoteResourceItem? {
        if (items.isEmpty()) return null
        for (item in items) {
            if (TextUtils.equals(item.resolveLocalPath(AppApplication.mContext), path)) {
                return item
            }
        }
        return null
    }

    class SingletonHolder {

        /**
         * Synchronized, so concurrent first calls through the holder don't create two instances.
         * The instance is kept in the companion's instance field.
         */
        @Synchronized
        fun getInstance(): CutoutBackgroundCache {
            if (CutoutBackgroundCache.instance == null) {
                CutoutBackgroundCache.instance = CutoutBackgroundCache()
            }
            return CutoutBackgroundCache.instance!!
        }
    }

    companion object {

        /**
         * Singleton method call, see: [CutoutBackgroundCache.SingletonHolder]
         */
        val holder = SingletonHolder()

        var instance: CutoutBackgroundCache? = null
    }
}
