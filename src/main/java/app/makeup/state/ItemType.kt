package app.makeup.state

/** Which list a selection or menu state belongs to: none, the filter list or the effect list. */
enum class ItemType {
    NONE, FILTER, EFFECT
}
