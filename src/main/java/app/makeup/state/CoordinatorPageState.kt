package app.makeup.state

/**
 * A request to the coordinator container: show, remove or re-show the page of pageClass; a null
 * pageClass removes the current page. Equal requests are equal values, so the StateFlow drops a
 * repeated one (a second show of the same page adds no second copy).
 */
data class CoordinatorPageState<T>(
    val pageClass: Class<*>?,
    val showPage: Boolean,
    val removePage: Boolean,
    val clearPages: Boolean,
    val useNavigation: Boolean = false
)
