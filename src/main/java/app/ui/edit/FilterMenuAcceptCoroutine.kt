/*
 * Finishes accepting the filter menu: after a short delay it restores the bottom menu and panel,
 * offers an unlock for any selected item, then posts a control-hide event 200 ms later.
 */
package app.ui.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilterMenuAcceptCoroutine(
    private val fragment: FilterMenuFragment,
) {

    suspend fun accept() {
        withContext(Dispatchers.IO) {
            Thread.sleep(300)
        }

        fragment.isExiting = false
        fragment.showBottomMenu(true)
        fragment.filterAdapter.getSelectedItem()?.let {
            fragment.showRewardUnlock(it)
        }

        fragment.editSession.setPanelVisible(true)
        fragment.handler.postDelayed({
            fragment.sendEvent(FragmentCoordinator.EVENT_CONTROL_HIDE)
        }, 200)
    }
}
