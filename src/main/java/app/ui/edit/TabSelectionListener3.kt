/*
 * Blocks long clicks on each selected or unselected tab view. Unless the host is ignoring
 * selections, it maps the tab position to a mode and an intensity and applies them.
 */
package app.ui.edit

import com.google.android.material.tabs.TabLayout

class TabSelectionListener3(
    private val host: AiTouchFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    override fun onTabSelected(tab: TabLayout.Tab?) {

        tab?.view?.let { AiTouchFragment.blockLongClick(it) }

        if (!host.ignoreTabSelect) {

            val tabPosition = tab?.position ?: return
            val mode = when (tabPosition) {
                1 -> "natural"
                2 -> "polished"
                else -> ""
            }

            val intensity = tabPosition.toFloat()

            // save the tab state
            host.aiTouchState.revision.let { revisionId ->
                val stringMap = host.aiTouchState.stringMap
                // Only an existing entry for the current revision is updated; for example, tab 2
                // overwrites it with polished, while tab 0 gives an empty mode.
                if (stringMap.containsKey(revisionId) && stringMap[revisionId] != mode) {
                    stringMap[revisionId] = mode
                }
            }

            // apply the intensity
            val viewModel = host.getAiTouchViewModel()
            viewModel.intensity = -1f
            viewModel.editor.propertyKey = 1009

            host.applyIntensity(intensity, true, true)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.view?.let { AiTouchFragment.blockLongClick(it) }
    }
}
