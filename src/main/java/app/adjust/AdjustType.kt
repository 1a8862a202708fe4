package app.adjust

/**
 * The makeup tools. Order matters: ItemEditor and MakeupEyeViewModel dispatch on the ordinal, with
 * the six eye tools (EYELASHES..EYELID, ordinals 5 to 10) mapped to the first to sixth filter slot.
 */
enum class AdjustType {
    SET,
    FOUNDATION,
    CONTOUR,
    BLUSH,
    EYEBROW,
    EYELASHES,
    EYELINER,
    EYE_SHADOW,
    EYE_COLOR,
    EYE_LIGHT,
    EYELID,
    LIPSTICK,
    FRECKLE,
    MOLE,
    DIMPLE,
    MASCARA;

    /** Group id of this tool's resources in the makeup config, e.g. "eyeshadow", "freckle" (see local_makeup_android.json). */
    val value: String get() = name.lowercase().replace("_", "")

    /** Group name in the makeup config, e.g. "Eye Shadow", "Freckle". */
    val groupName: String get() = name.split('_').joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercaseChar) }
}
