package app.ui.edit

/**
 * Observer of a face page's selected index. Kind 0: LiftFragment hands it to the editor screen
 * (as PlumpFragment's selectedIndex observer). Other kinds have no caller.
 */
class SelectedIndexCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val index = p1 as Int? ?: return
                (target as LiftFragment).hostActivity.setBodyEditItem(index)
            }
        }
    }
}
