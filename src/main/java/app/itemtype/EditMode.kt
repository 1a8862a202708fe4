package app.itemtype

/** How an edit menu entry is drawn: a navigation entry, a tool with text, a sub-entry, a preset, or a divider line. */
enum class EditMode {
    Navigation,
    ResTextMinor,
    ResTextSub,
    Preset,
    Line
}
