/*
 * Keeps the hair colour list as a shared singleton and fills it through ConfigLoader, the same
 * versioned local-then-remote path the cartoon config uses.
 */
package com.alnolix.midaza.server

import app.listener3.PathUtils
import app.loader.BinderParcelConsumer
import app.ui.edit.ActionConsumer
import com.alnolix.midaza.AppApplication
import explore.config.EffectItem
import explore.config.ItemList
import midaza.bodyeditor.faceapp.R
import org.json.JSONObject
import report.DebugFlags
import java.io.File

class ListSingleton {
    val items = ArrayList<Any?>()

    /**
     * Loads the hair colour config (each "items" entry an EffectItem) as the other remote configs
     * load; VersionFilterCallback keeps this version's colours in [items] and hands them to [consumer].
     */
    fun load(consumer: ActionConsumer) {
        val params = ConfigLoader.Params()
        // Keys the 'hairColor_server_version' and 'hairColor_local_version' entries that
        // ConfigLoadTask compares.
        params.versionKey = "hairColor"
        params.url = if (DebugFlags.isRelease) {
            AppUrl.replaceHost("https://assets.example/midaza/android/hair/remote_hair_color_android.json")
        } else {
            AppUrl.replaceHost("https://assets.example/midaza/android/hair/remote_hair_color_android_debug.json")
        }
        // The downloaded copy is stored under the hair folder.
        params.outputPath = PathUtils.join(AppPaths.getHairPath(AppApplication.mContext), File.separator, "remote_hair_color_android.json")
        params.rawResource = R.raw.remote_hair_color_android
        // The inline parser turns the 'items' array into an ItemList. A missing array yields an
        // empty list, and entries for which EffectItem.create returns null are dropped.
        ConfigLoader(AppApplication.mContext).load(BinderParcelConsumer(), io.reactivex.functions.Function<Any?, Any?> { json ->
            val itemList = ItemList()
            (json as JSONObject).optJSONArray("items")?.let { array ->
                for (i in 0 until array.length()) {
                    EffectItem().create(array.getJSONObject(i))?.let { itemList.list.add(it) }
                }
            }
            itemList
        }, VersionFilterCallback(this, consumer), params)
    }

    companion object {
        @JvmField var instance: ListSingleton? = null

        /**
         * Lazily creates one shared instance under the companion's lock. Because instance is a
         * public field, it can also be set directly.
         */
        @Synchronized
        fun getInstance(): ListSingleton {
            instance = instance ?: ListSingleton()
            return instance!!
        }
    }
}
