/*
 * Handles boolean state changes for three screens chosen by `kind`. Kind 0 toggles eyelid history
 * and selection while no scroll is pending. Kind 1 stores the flag as the eyebrow fragment's
 * `scrollPending`, then either clears the selection or re-applies the selected eyebrow. Any other
 * kind ends body route editing with false, whatever the value.
 */
package app.ui.edit

import app.collage.EyeResourceData
import app.edit.viewmodel.MakeupViewModel2
import app.compare.CompareMode
import app.viewmodel3.ImageEditingViewModel2

class StateChangeCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as EyelidListFragment
                val enabled = p as Boolean?
                if (fragment.isReady() && !fragment.scrollPending) {
                    // If a null arrives while the fragment is ready and no scroll is pending,
                    // `enabled!!` throws.
                    fragment.faceViewModel.setHistoryEnabled(enabled!!)
                    if (enabled) {
                        fragment.itemEventViewModel.events.selectItem(0L)
                    } else {
                        fragment.itemEventViewModel.events.clearSelection()
                    }
                }
            }
            1 -> {
                val fragment = target as EyebrowMakeupFragment
                val enabled = p as Boolean?
                if (enabled != null && fragment.isReady()) {
                    fragment.scrollPending = enabled
                    // True closes any open panel, requests the compare and undo/redo menu, and
                    // clears the overlay selection; false re-applies the current item instead.
                    if (enabled) {
                        fragment.closePanelIfOpen()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        fragment.overlayViewModel.eventBus.clearSelection()
                    } else {
                        val adapter = fragment.eyebrowAdapter
                        val curPos = adapter.selectedPosition
                        var selectedItemToNull: EyeResourceData? = null
                        // The item is looked up only for a non-negative position. If none is
                        // found, the item apply and unlock steps are skipped, but selecting 200
                        // and the face frame refresh still run.
                        if (curPos >= 0 && curPos <= adapter.itemCount) {
                            val item = app.collections.ListUtils2.getOrNull(adapter.selectedPosition, adapter.items)
                            selectedItemToNull = item
                        }
                        val safeItem = selectedItemToNull
                        if (safeItem != null) {
                            fragment.applyEyeItem(safeItem, false)
                            val unlockType = safeItem.getUnlockType()
                            fragment.applyUnlock(unlockType, "eyebrow")
                        }
                        fragment.overlayViewModel.eventBus.selectItem(200L)
                        fragment.refreshFaceFrame()
                    }
                }
            }
            else -> {
                val fragment = target as BodyRouteFragment
                val enabled = p as Boolean?
                fragment.finishEditing(false)
            }
        }
    }
}
