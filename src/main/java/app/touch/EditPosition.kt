package app.touch

/** Which picture the AI muscle brush works on: the base or current one, or the preview / original. */
enum class EditPosition {
    BASE,
    CURRENT,
    PREVIEW,
    ORIGINAL
}
