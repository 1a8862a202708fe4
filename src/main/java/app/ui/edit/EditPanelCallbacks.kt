package app.ui.edit

/** Callbacks a bottom menu hands to the edit page it opens. */
class EditPanelCallbacks {
    /** Run by the page when it closes, so the menu comes back. */
    fun interface LeftCallback {
        operator fun invoke()
    }

    /** Run by the page once it is shown, so the menu steps aside. */
    fun interface RightCallback {
        operator fun invoke()
    }
}
