/*
 * Keeps one process-wide list of cutout effect items, loaded through ConfigLoader on the first
 * load call. CutoutEffectsCallback, built with type 0, maps the JSON to an ItemList of
 * RemoteResourceItem. PresetClickHandler then acts as a consumer, holding this cache and the
 * listener. It filters the list into items and notifies the listener. Repeat calls return the
 * cached list directly, and findByName looks items up by resolved local path.
 */
package app.loader

import android.text.TextUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import app.listener3.PathUtils
import app.ui.edit.ListConsumer
import report.DebugFlags
import midaza.bodyeditor.faceapp.R
import app.resource.RemoteResourceItem
import java.io.File

class CutoutEffectCache {

    /**
     * PresetClickHandler.accept clears and refills this list. Listeners get this same list object.
     */
    val items = ArrayList<RemoteResourceItem>()

    fun load(listener: ListConsumer?) {
        // Only a non-empty list skips the fetch, so an empty load result is fetched again on the
        // next call.
        if (items.isNotEmpty()) {
            listener?.accept(items)
            return
        }

        val params = ConfigLoader.Params()
        params.versionKey = "cutoutEffects"
        // The release flag picks between the release JSON and the debug JSON.
        params.url = if (DebugFlags.isRelease) {
            AppUrl.replaceHost("https://assets.example/midaza/android/cutout/effects/remote_cutout_effect_android.json")
        } else {
            AppUrl.replaceHost("https://assets.example/midaza/android/cutout/effects/remote_cutout_effect_android_debug.json")
        }
        // The cached file is stored under the makeup foundation path. The raw resource is supplied
        // as rawResource.
        params.outputPath = PathUtils.join(AppPaths.getMakeupFoundationPath(AppApplication.mContext), File.separator, "remote_cutout_effect_android.json")
        params.rawResource = R.raw.remote_cutout_effect_android

        val cacheStrategy = ConfigLoader(AppApplication.mContext)
        cacheStrategy.load(BinderParcelConsumer(),
            CutoutEffectsCallback(this, 0),
            PresetClickHandler(this, listener),
            params
        )
    }

    /**
     * Returns the first item whose resolved local path equals path under TextUtils.equals, or null
     * if none does.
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
         * Creates the shared instance lazily under a lock.
         */
        @Synchronized
        fun getInstance(): CutoutEffectCache {
            if (CutoutEffectCache.instance == null) {
                CutoutEffectCache.instance = CutoutEffectCache()
            }
            return CutoutEffectCache.instance!!
        }
    }

    companion object {

        /**
         * Singleton method call, see: [CutoutEffectCache.SingletonHolder]
         */
        val holder = SingletonHolder()

        var instance: CutoutEffectCache? = null
    }
}
