package app.ui.edit

import app.state.DateFlowEvent

/**
 * Filter-menu twin of FilterTabScrollTask: Normal scrolls to the tab, marks it and records it as
 * the selected tab; Download ignores tabPosition and only refreshes the filter list.
 */
class FilterTabScrollTask2(
    val action: DateFlowEvent,
    val fragment: FilterMenuFragment,
    val tabPosition: Int,
) : Runnable {
    override fun run() {
        when (action) {
            DateFlowEvent.Normal -> {
                fragment.binding.rvFilterTab.smoothScrollToPosition(tabPosition)
                fragment.tabAdapter.selectedPosition = tabPosition
                fragment.filterViewModel.selectedPosition.tabPosition = tabPosition
            }
            DateFlowEvent.Download -> fragment.filterViewModel.refreshFilterList()
        }
    }
}
