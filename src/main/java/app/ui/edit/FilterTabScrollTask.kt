package app.ui.edit

import app.state.DateFlowEvent
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding

/**
 * 滤镜 tab 的 post 任务：滚动并同步 tab 选中位置，或刷新滤镜。
 */
class FilterTabScrollTask(
    val action: DateFlowEvent,
    val fragment: EffectMenuFragment,
    val tabPosition: Int,
) : Runnable {
    override fun run() {
        // Normal scrolls, marks the tab and records it in tabState. Download ignores
        // tabPosition and only refreshes.
        when (action) {
            DateFlowEvent.Normal -> {
                val adapter = fragment.tabAdapter
                fragment.binding.rvFilterTab.smoothScrollToPosition(tabPosition)
                adapter.setSelectedPosition(tabPosition)
                fragment.getEffectMenuViewModel().currentTab = tabPosition
            }
            DateFlowEvent.Download -> fragment.refreshFilters()
        }
    }
}
