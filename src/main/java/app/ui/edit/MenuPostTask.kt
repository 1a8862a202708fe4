package app.ui.edit

import app.hsl.model.HslLabel

/**
 * Posted on the area row after a recognition completes: once the recognised [types] are laid out,
 * the row is redrawn and shown from its first area (guess).
 */
class MenuPostTask(private val fragment: AreaAdjustFragment, private val types: List<HslLabel>) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        fragment.refreshAreaList()
        if (types.isNotEmpty()) fragment.binding.rvMenuArea?.scrollToPosition(0)
    }
}
