package unlock

/**
 * Tells whether a sticker pack still shows its "new" badge.
 */
fun interface NewBadgeChecker {
    fun isNew(packageId: String): Boolean
}
