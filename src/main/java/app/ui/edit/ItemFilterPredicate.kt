package app.ui.edit

import app.callback.FilterCondition
import app.collage.BottomItemNodeFilter

// Matches filter items the host reports as still needing an unlock.
class ItemFilterPredicate(
    @JvmField val host: FilterMenuFragment
) : FilterCondition {
    /**
     * Non-filter items never match. For filter nodes the host decides.
     */
    override fun matches(item: Any): Boolean {
        if (item is BottomItemNodeFilter) {
            return host.needsUnlock(item)
        }
        return false
    }
}
