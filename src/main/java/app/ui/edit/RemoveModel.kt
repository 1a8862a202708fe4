package app.ui.edit

/** How the remove page selects what goes: the auto masks, an area (lasso/marquee) or the pen (brush). */
enum class RemoveModel {
    AUTO,
    AREA,
    PEN
}
