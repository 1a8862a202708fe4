package app.data

/** What the body page's bottom menu shows. */
sealed class BottomMenuState {
    /** The item (options) menu. */
    class Options : BottomMenuState()
}
