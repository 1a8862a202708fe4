package app.position

/** The makeup editor's touch target: the texture, the face, or the brow / eyebrow brush. */
enum class EditPosition {
    MAKEUP_TEXTURE,
    MAKEUP_FACE,
    MAKEUP_BROW,
    MAKEUP_EYEBROW
}
