/*
 * Decides whether an enhance export of an image is unlocked, from an in-memory set of (input path,
 * process type) pairs and a stored once-for-free billing flag.
 */
package enhance

import android.text.TextUtils
import app.billing2.BillingManagerFactory
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication

object AdUnlockHelper {

    /**
     * Membership uses data class equality, so both path and type must match; a null input path is
     * stored and checked as an empty string.
     */
    val unlockedIdentifiers = HashSet<AdUnlockedIdentifier>(2)

    @JvmStatic
    fun isUnlocked(processType: String, inputPath: String?): Boolean {
        val identifier = AdUnlockedIdentifier(inputPath.orEmpty(), processType)
        // True when the pair is recorded or the once-for-free flag for this type is not set; an
        // unknown type has no key, so it counts as unlocked.
        return identifier in unlockedIdentifiers || !isOnceForFreeUnlocked(processType)
    }

    fun isOnceForFreeUnlocked(processType: String): Boolean {
        SubscriptionManager.getInstance(AppApplication.mContext)
        val jsonKey = when (processType) {
            "gfpgan" -> "export_enhance_image_hd_once_for_free"
            "gfpgan-ultra" -> "export_enhance_ultra_once_for_free"
            else -> ""
        }
        if (TextUtils.isEmpty(jsonKey)) {
            return false
        }
        return BillingManagerFactory.createBillingManager().getBoolean("Unlocked_OnceForFree_$jsonKey", false)
    }

    data class AdUnlockedIdentifier(
        val inputPath: String,
        val processType: String
    )
}
