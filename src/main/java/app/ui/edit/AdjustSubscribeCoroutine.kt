package app.ui.edit

import editbottom.AdjustMenuFragment

/**
 * Suspends until the flow completes or the calling coroutine is cancelled.
 */
internal suspend fun AdjustMenuFragment.subscribeOperationUi() {
    seekbarViewModel.pendingActions
        .collect(AdjustStateCollector(this))
}
