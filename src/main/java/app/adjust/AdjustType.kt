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
    MASCARA
}
