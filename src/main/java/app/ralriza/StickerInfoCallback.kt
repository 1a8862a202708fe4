/*
 * Receives the object that ConfigLoader produces. When it is a StickerConfig, the callback caches
 * it in the loader, refreshes the new-feature mark of every item in every group, then passes the
 * config to the optional callback. Any other value, including null, is ignored and the callback is
 * not called.
 */
package app.ralriza

import androidx.core.util.Consumer as ResultCallback
import io.reactivex.functions.Consumer
import app.imageutil.FeatureKeys
import app.storage2.NewFeatureStorage
import com.alnolix.midaza.utils.NewUserManager
import explore.config.StickerConfig

class StickerInfoCallback(
    private val loader: RalriZaInfoLoader,
    private val callback: ResultCallback<StickerConfig>?
) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val config = obj as? StickerConfig
        if (config != null) {
            loader.stickerInfo = config
            val now = System.currentTimeMillis()
            val featureKeys = FeatureKeys.featureKeys
            val groups = config.groups
            if (groups != null) {
                for (group in groups) {
                    for (item in group.items) {
                        val pkgId = item.packageId
                        // The last click time is read from the key "<packageId>_click_time" and is
                        // 0 when nothing was stored.
                        val lastClick = NewFeatureStorage.getFeaturePrefs()
                            .getLong("${pkgId}_click_time", 0L)
                        val updateTs = item.updateTimestamp

                        // An item with no update time, or with a click recorded at exactly its
                        // update time, is marked seen.
                        if (updateTs <= 0) {
                            NewUserManager.markFeatureSeen(pkgId)
                        } else if (lastClick == updateTs) {
                            NewUserManager.markFeatureSeen(pkgId)
                        } else {
                            val diff = updateTs - now
                            // 90L*24*3600*1000 is 7,776,000,000 ms (90 days); the flag is set only
                            // when updateTs is between 1 ms and just under 90 days later than now.
                            if (diff in 1 until 90L * 24 * 3600 * 1000) {
                                NewUserManager.setNewFeatureFlag(pkgId)
                            } else {
                                NewUserManager.markFeatureSeen(pkgId)
                            }
                        }
                    }
                }
            }
            callback?.accept(loader.stickerInfo!!)
        }
    }
}
