package app.events.model

/**
 * A palette colour event. kind 3: the palette was closed, restore the saved colour; kind 4: a
 * colour was picked from the palette; kind 6: the colour disk moved (a preview, not confirmed).
 */
class SelectionEvent(val color: Int, kind: Int) {
    val colorIndex: Int
        get() = color
    val selected: Boolean = kind == 4
    val confirmed: Boolean
        get() = selected
    val restore: Boolean = kind == 3
    val cancelled: Boolean
        get() = restore
}
