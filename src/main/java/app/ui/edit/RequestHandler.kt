package app.ui.edit

/**
 * Kind 2: RefineFragment follows the editor's loading state (a Boolean; null counts as false).
 * Other kinds do nothing.
 */
class RequestHandler(val target: Any, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            2 -> (target as RefineFragment).setLoading(p1 as Boolean? ?: false)
            else -> {}
        }
    }
}
