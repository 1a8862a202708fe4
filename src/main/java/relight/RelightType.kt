package relight

/** Relight menu modes (EditMenuData.relightItems 23000..23004 in this order). */
enum class RelightType {
    NONE,
    CUSTOM,
    FLASH,
    BACKLIGHT,
    HAIRLIGHT;

    /** Every mode but NONE has an intensity to adjust. */
    val hasAdjust: Boolean get() = this != NONE

    companion object {
        /** The mode stored as its ordinal; anything else is NONE. */
        fun from(value: Int): RelightType = entries.getOrNull(value) ?: NONE
    }
}
