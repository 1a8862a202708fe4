package app.ui.edit

/** Kind 1: SkinDetailFragment re-shows and renders its texture when a refresh (true) arrives. */
class RefreshEventHandler(private val fragment: Any, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        if (kind == 1 && value == true) {
            val page = fragment as SkinDetailFragment
            if (page.isAdded) page.applyTexture()
        }
    }
}
