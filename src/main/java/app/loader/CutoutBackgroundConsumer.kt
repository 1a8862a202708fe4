/*
 * Receives the parsed ItemList from ConfigLoader and rebuilds the cache's items from the entries
 * that the installed app version supports. It then sets each item's new-feature flag and hands the
 * list to the callback. The flag depends on three values: the item's updateTimestamp, the click
 * time stored under id + "_click_time", and the current time.
 */
package app.loader

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.NewUserManager
import io.reactivex.functions.Consumer
import callback.ResultCallback
import app.image.ScreenUtils
import explore.config.ItemList
import app.imageutil.FeatureKeys
import app.storage2.NewFeatureStorage
import app.resource.RemoteResourceItem
import java.util.concurrent.TimeUnit

class CutoutBackgroundConsumer(val cache: CutoutBackgroundCache, val callback: ResultCallback<List<*>>?) : Consumer<Any?> {

    override fun accept(o: Any?) {
        // A null result leaves the cache untouched and the callback is not called.
        val itemList = o as ItemList?
        val readyList = cache.items
        if (itemList != null) {
            // Entries that are not RemoteResourceItem are dropped. So are entries whose
            // startVersion is above the installed version code. With version code 120, an item
            // with startVersion 120 is kept and one with 121 is dropped.
            val currentVersionCode = ScreenUtils.getVersionCode(AppApplication.mContext)
            // Cleared before refilling, so entries from an earlier result don't remain.
            readyList.clear()

            itemList.list.forEach {
                if (it is RemoteResourceItem && currentVersionCode >= it.startVersion) {
                    readyList.add(it)
                }
            }

            val currentTimeMillis = System.currentTimeMillis()
            var flagId: String
            val last = FeatureKeys.featureKeys
            readyList.forEach {
                flagId = it.id
                // Items with an empty id get no flag change.
                if (flagId.isNotEmpty()) {
                    // This is the stored click time for the id, or 0 when none was saved. When it
                    // equals the item's updateTimestamp, the flag is set to false.
                    val featureTimestamp = NewFeatureStorage.getFeaturePrefs().getLong(flagId + "_click_time", 0L)
                    val timestamp = it.updateTimestamp
                    if (timestamp <= 0) {// Items without a timestamp are never marked new
                        NewUserManager.getInstance()
                        NewFeatureStorage.getFeaturePrefs().putBoolean(flagId, false)
                    } else if (featureTimestamp == timestamp) {
                        NewUserManager.getInstance()
                        NewFeatureStorage.getFeaturePrefs().putBoolean(flagId, false)
                    } else {
                        // The item is marked new only when its timestamp lies between 1 ms and
                        // just under 90 days ahead of now. A timestamp that has passed, or one 90
                        // days or more ahead, clears the flag. For example, a timestamp 10 days
                        // ahead gives a delta of 864,000,000 ms, which is inside the range.
                        val delta = timestamp - currentTimeMillis
                        if (delta in 1 until TimeUnit.DAYS.toMillis(90)) {
                            NewUserManager.getInstance()
                            NewUserManager.setNewFeatureFlag(flagId)
                        } else {
                            NewUserManager.getInstance()
                            NewFeatureStorage.getFeaturePrefs().putBoolean(flagId, false)
                        }
                    }
                }
            }

            // The callback receives the same list object as cache.items.
            callback?.accept(readyList)
        }
    }
}
