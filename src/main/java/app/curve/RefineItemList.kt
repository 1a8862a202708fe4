/*
 * Lists the face-refine presets and works out, per user, whether each preset is free or locked.
 * Lookups go by the part string, either to a list position through indexOfPart or to the item
 * itself through findByPart. resolveUnlockType first checks the subscription manager. For
 * unlockType 1 or 5 it then checks the key KeyRegistry composes from a sub id and the part against
 * its seen or pending key sets.
 */
package app.curve

import com.alnolix.midaza.AppApplication
import app.billing2.SubscriptionManager
import app.session.KeyRegistry
import midaza.bodyeditor.faceapp.R

object RefineItemList {

    /**
     * Position 0 is the "none" entry, which indexOfPart also returns for an unknown part. A bare
     * fourth argument such as 1 or 5 is the unlockType.
     */
    @JvmField
    val refineItems = arrayListOf(
            RefineItem(R.drawable.icon_none, R.string.none, "none", 0),

        RefineItem(
            R.drawable.cover_refine_sweet, R.string.sweet, "women_cute",
            unlockType = 1
        ),
        RefineItem(
            R.drawable.cover_refine_sculpted, R.string.polished, "women_refined",
            unlockType = 5
        ),
        RefineItem(
            R.drawable.cover_refine_eyebrows, R.string.eyebrows, "women_eyebrows",
            1
        ),
        RefineItem(R.drawable.cover_refine_eyes, R.string.eyes, "women_eye", 1),
        RefineItem(R.drawable.cover_refine_nose, R.string.nose, "women_nose", 5),
        RefineItem(R.drawable.cover_refine_mouth, R.string.mouth, "women_lip", 1),
        RefineItem(
            R.drawable.cover_refine_eyebrow_man, R.string.eyebrows, "man_eyebrows",
            1
        ),
        RefineItem(R.drawable.cover_refine_eyes_man, R.string.eyes, "man_eye", 1),
        RefineItem(
            R.drawable.cover_refine_nose_man, R.string.nose, "man_nose", 5
        ),
        RefineItem(
            R.drawable.cover_refine_mouth_man, R.string.mouth, "man_lip",
            unlockType = 1
        )

    )


    /** Index of the item with the given part, or 0 if there is none. */
    @JvmStatic
    fun indexOfPart(part: String): Int {
        // index is bumped before the compare, so index - 1 is the zero-based position. For
        // example, "women_eye" is fifth in the list, so the method returns 4. A duplicate part
        // would return its first position.
        var index = 0
        for (item in refineItems) {
            index++
            if (part == item.part) {
                return index - 1
            }
        }
        // An unknown part yields 0, the same as "none", so a caller cannot tell the two apart;
        // findByPart returns null in that case instead.
        return 0
    }

    @JvmStatic
    fun findByPart(part: String): RefineItem? {
        for (refineItem in refineItems) {
            if (part == refineItem.part) {
                return refineItem
            }
        }
        return null
    }


    data class RefineItem(
            val thumbnail: Int,
            val name: Int,
        val part: String, val unlockType: Int
    ) {

        /** Returns 0 for pro users; otherwise the unlock type, adjusted by the stored keys for [subId]. */
        fun resolveUnlockType(subId: Int): Int {

            val helper =
                SubscriptionManager.getInstance12(AppApplication.appContext)

            if (helper.isPro()) {
                return 0
            }
            var type = unlockType
            val part = part
            // Type 1 becomes 0 only once its composed key is in seenKeys. A null key keeps it at
            // 1.
            if (type == 1) {
                val composeKey = KeyRegistry.composeKey(subId, part) ?: return 1
                return if (KeyRegistry.seenKeys.contains(composeKey)) 0 else 1
            }
            // Any type other than 1 or 5, such as 0 for "none", is returned unchanged.
            if (type != 5) {
                return type
            }

            val composeKey = KeyRegistry.composeKey(subId, part)

            // Type 5 becomes 0 when its key is pending. Otherwise it stays 5 if
            // canAccessOnceForFree(5, part) allows it, and becomes 2 if not.
            if (composeKey != null && KeyRegistry.pendingKeys.contains(
                    composeKey
                )
            ) {
                return 0
            } else if (helper.canAccessOnceForFree(type, part)) {
                return 5
            }

            return 2
        }


    }
}
