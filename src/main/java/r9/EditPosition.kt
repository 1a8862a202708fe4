package r9

/** The edit image screen's pen: drag or zoom the picture, or erase / draw on the mask. */
enum class EditPosition {
    DRAG,
    ZOOM,
    DRAW_ERASE,
    DRAW
}
