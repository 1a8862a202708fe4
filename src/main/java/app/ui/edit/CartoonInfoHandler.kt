package app.ui.edit

/** The cartoon groups are loaded: the page's start-up loading is hidden (the styles reach the list through CartoonListCallback). */
class CartoonInfoHandler(private val fragment: AiCartoonEditFragment) : (List<Any?>) -> Unit {
    override fun invoke(groups: List<Any?>) {
        fragment.setLoadingOnUi(false)
    }
}
