package edit

/** The brush panel's tool: move the picture (POSITION), paint (BRUSH) or erase (ERASER). */
enum class EditPosition {
    POSITION,
    BRUSH,
    ERASER
}
