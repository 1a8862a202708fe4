package app.itemtype

/** How deep the editor's bottom menu is: the tool list, a tool's own page, and the pages below it. */
enum class EditLevel {
    Level0,
    Level1,
    Level2,
    Level3
}
