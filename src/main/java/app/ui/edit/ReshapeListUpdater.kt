package app.ui.edit

import app.collage.ToggleMenuItem
import com.applovin.impl.mediation.ads.MediationTaskRunnable

/**
 * Fills the reshape page's tool list and selects the tool its entry asked for (the route's, or
 * 5001), else the first; touches go to that tool and the guide row shows its title. The Int
 * argument is never read.
 */
class ReshapeListUpdater(val fragment: ReshapeFragment) : (List<*>, Int) -> Unit {
    override fun invoke(p1: List<*>, p2: Int) {
        val adapter = fragment.masterAdapter ?: return
        val items = p1.filterIsInstance<ToggleMenuItem>()
        val index = items.indexOfFirst { it.minWidth == fragment.bottomViewModel.requestCode }.coerceAtLeast(0)
        val item = items.getOrNull(index)
        adapter.selectedPosition = if (item != null) index else -1
        adapter.submitList(items)
        if (item != null) fragment.getReshapeViewModel().selectMenu(item.minWidth)
        fragment.binding.rvMasterList.post(MediationTaskRunnable(2, item, fragment))
    }
}
