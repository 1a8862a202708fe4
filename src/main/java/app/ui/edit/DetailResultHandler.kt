package app.ui.edit

/** Kind 0: SkinDetailFragment shows and renders its texture once it was applied (true). */
class DetailResultHandler(private val fragment: Any, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        if (kind == 0 && value == true) {
            val page = fragment as SkinDetailFragment
            if (page.isAdded) page.applyTexture()
        }
    }
}
