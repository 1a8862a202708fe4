/*
 * Loads and caches the cartoon effect catalogue as a shared singleton. loadCartoonInfo answers
 * from the cached cartoonInfos or starts a ConfigLoader run, and CartoonInfoCallback writes that
 * run's parsed result back into the cache. getCartoonItems flattens the cache into one list. reset
 * relocks every cached item in SubscriptionManager on a background coroutine.
 */
package com.alnolix.midaza.server

import app.billing2.SubscriptionManager
import app.image.CacheFolderUtils
import app.loader.BinderParcelConsumer
import app.ui.edit.CartoonListCallback
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import explore.config.CartoonBean
import explore.config.CartoonInfo
import report.DebugFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import java.io.File

class CartoonInfoLoader {
    val cartoonInfos: ArrayList<CartoonInfo> = java.util.ArrayList()
    var lastLoadTime = System.nanoTime()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var cartoonConfig: CartoonBean? = null

    fun loadCartoonInfo(listCallback: ResultCallback<Any?>, itemsCallback: CartoonListCallback?) {
        val infos = cartoonInfos
        // A filled cache answers both callbacks at once without starting a load.
        if (infos.isNotEmpty()) {
            listCallback.accept(infos)
            itemsCallback?.accept(getCartoonItems())
            return
        }
        val params = ConfigLoader.Params().apply {
            versionKey = "cartoon"
            url = if (DebugFlags.isRelease) {
                AppUrl.replaceHost("https://config-host.example/midaza/android/cartoon/ai_cartoon_config_android.json")
            } else {
                AppUrl.replaceHost("https://config-host.example/midaza/android/cartoon/ai_cartoon_config_android_debug.json")
            }
            val separator = File.separator
            // The downloaded config is stored in a '.cartoon' folder inside the cache folder.
            this.outputPath = "${CacheFolderUtils.getCacheFolder(AppApplication.appContext)}${separator}.cartoon" + separator + "ai_cartoon_config_android.json"
            rawResource = R.raw.ai_cartoon_config_android
        }
        val configLoader = ConfigLoader(AppApplication.appContext)
        // JsonConfigParser turns the JSON into a CartoonGroup, and CartoonInfoCallback stores it
        // and notifies both callbacks.
        configLoader.load(BinderParcelConsumer(), JsonConfigParser(), CartoonInfoCallback(this, listCallback, itemsCallback), params)
    }

    /**
     * Concatenates each info's items in list order, so infos with 2 and 3 items give 5 beans. An
     * empty cache gives an empty list.
     */
    fun getCartoonItems(): List<CartoonBean> {
        val infos = cartoonInfos
        if (infos.isEmpty()) {
            return emptyList()
        }
        val list = ArrayList<CartoonBean>()
        val iterator = infos.iterator()
        while (iterator.hasNext()) {
            list.addAll(iterator.next().items)
        }
        return list
    }

    fun reset() {
        // Copies the list under its lock so the coroutine iterates a snapshot rather than the live
        // list that CartoonInfoCallback clears and refills.
        val infos: List<CartoonInfo> = synchronized(cartoonInfos) {
            cartoonInfos.toList()
        }
        scope.launch {
            val subscriptionManager = SubscriptionManager.getInstance(AppApplication.appContext)
            val infoIterator = infos.iterator()
            while (infoIterator.hasNext()) {
                val beanIterator = infoIterator.next().items.iterator()
                while (beanIterator.hasNext()) {
                    val bean = beanIterator.next()
                    // Both the item and its 'watermark_' entry are set back to locked.
                    subscriptionManager.setUnlocked(bean.identifier, false)
                    subscriptionManager.setUnlocked("watermark_" + bean.identifier, false)
                }
            }
        }
    }

    companion object {
        @JvmField var instance: CartoonInfoLoader? = null

        /**
         * Lazily creates one shared loader. Because instance is a public field, it can also be set
         * directly.
         */
        @Synchronized
        fun getInstance(): CartoonInfoLoader {
            instance = instance ?: CartoonInfoLoader()
            return instance!!
        }
    }
}
