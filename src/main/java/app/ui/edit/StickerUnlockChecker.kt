package app.ui.edit

import com.alnolix.midaza.utils.NewFeatureManager
import unlock.NewBadgeChecker

/** A sticker pack shows its "new" badge until its download dismisses the pack's feature key. */
class StickerUnlockChecker : NewBadgeChecker {
    override fun isNew(packageId: String): Boolean = NewFeatureManager.isNewFeature(packageId)
}
