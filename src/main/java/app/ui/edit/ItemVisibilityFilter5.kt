package app.ui.edit

import app.callback.FilterCondition
import app.collage.MakeupPresetState

// Matches preset items whose state is 0 or that the host accepts for their state.
class ItemVisibilityFilter5(
    @JvmField val host: MakeupPresetFragment
) : FilterCondition {
    override fun matches(item: Any): Boolean {
        if (item is MakeupPresetState) {
            // State 0 always matches without asking the host. Other states defer to
            // isUnlockedOrFree, and non-preset items never match.
            val state = item.resolveState()
            if (state == 0) {
                return true
            }
            return host.isUnlockedOrFree(state)
        }
        return false
    }
}
