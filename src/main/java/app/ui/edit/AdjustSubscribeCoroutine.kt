/*
 * Sends every value of the fragment's pending-actions flow to an AdjustStateCollector bound to
 * that fragment.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment

internal suspend fun AdjustMenuFragment.subscribeOperationUi() {
    (pendingActions.stateFlow as kotlinx.coroutines.flow.Flow<app.makeup.state.SeekbarControlInfo?>)
        .collect(AdjustStateCollector(this))
}
