package app.face

/** Face adjust type (FaceAdjustUtils.toAdjustType: 2..46) to its position in the strength array. */
object FaceIndexMapper {
    /** 2 -> 0 ... 46 -> 44; an unknown type (1) goes first, at 0. */
    @JvmStatic
    fun indexOf(adjustType: Int): Int = if (adjustType in 2..0x2E) adjustType - 2 else 0
}
