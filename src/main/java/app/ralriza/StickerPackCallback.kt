/*
 * Applies the marking rules of StickerInfoCallback to the stickers of a StickerGroup2. The group
 * is stored in the loader's packInfo, and each sticker's update time is compared with its stored
 * click time to set or clear its new-feature mark. The callback then receives the group. A null or
 * non-StickerGroup2 value returns early without calling the callback.
 */
package app.ralriza

import androidx.core.util.Consumer as ResultCallback
import io.reactivex.functions.Consumer
import app.imageutil.FeatureKeys
import app.storage2.NewFeatureStorage
import com.alnolix.midaza.utils.NewUserManager
import explore.config.StickerGroup2

class StickerPackCallback(
    private val loader: StickerPackInfoLoader,
    private val callback: ResultCallback<StickerGroup2>
) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val group = obj as? StickerGroup2 ?: return
        loader.packInfo = group

        val now = System.currentTimeMillis()
        val featureKeys = FeatureKeys.featureKeys
        val stickers = group.stickers
        if (stickers != null) {
            for (sticker in stickers) {
                val pkgId = sticker.packageId
                val lastClick = NewFeatureStorage.getFeaturePrefs()
                    .getLong("${pkgId}_click_time", 0L)
                val updateTs = sticker.updateTimestamp

                if (updateTs <= 0) {
                    NewUserManager.markFeatureSeen(pkgId)
                } else if (lastClick == updateTs) {
                    NewUserManager.markFeatureSeen(pkgId)
                } else {
                    val diff = updateTs - now
                    if (diff in 1 until 90L * 24 * 3600 * 1000) {
                        NewUserManager.setNewFeatureFlag(pkgId)
                    } else {
                        NewUserManager.markFeatureSeen(pkgId)
                    }
                }
            }
        }
        // packInfo was assigned at the start of accept, so the non-null assertion holds here.
        callback.accept(loader.packInfo!!)
    }
}
