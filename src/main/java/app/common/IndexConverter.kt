package app.common

/** Face adjust sub-item index (FaceAdjustUtils.toSubItemIndex: 2..46) to its position key in the feature tables. */
object IndexConverter {
    /** 2 -> 0 ... 46 -> 44; an unknown index (1) gives -1. */
    @JvmStatic
    fun toKey(subItemIndex: Int): Int = if (subItemIndex in 2..0x2E) subItemIndex - 2 else -1
}
