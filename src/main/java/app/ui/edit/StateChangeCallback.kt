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
                    (fragment.faceViewModel.value as MakeupViewModel2).setHistoryEnabled(enabled!!)
                    if (enabled) {
                        // Enabling starts the scheduler with 0, disabling stops it.
                        fragment.getEyelidEditViewModel().scheduler.start(0L)
                    } else {
                        fragment.getEyelidEditViewModel().scheduler.stop()
                    }
                }
            }
            1 -> {
                val fragment = target as EyebrowMakeupFragment
                val enabled = p as Boolean?
                if (enabled != null && fragment.isReady) {
                    fragment.scrollPending = enabled
                    if (enabled) {
                        fragment.updateContainerSize()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        fragment.getBarViewModel().scheduler.stop()
                    } else {
                        val adapter = fragment.eyebrowAdapter
                        val curPos = adapter.selectedPosition
                        var selectedItemToNull: EyeResourceData? = null
                        // A negative position means no selection, so no item is reapplied.
                        if (curPos >= 0 && curPos <= adapter.itemCount) {
                            val item = ep.t_2.B(adapter.selectedPosition, adapter.items) as EyeResourceData?
                            selectedItemToNull = item
                        }
                        val safeItem = selectedItemToNull
                        if (safeItem != null) {
                            fragment.applyEyebrowItem(safeItem, false)
                            val unlockType = safeItem.getUnlockType()
                            fragment.showUnlockTip(unlockType, "eyebrow")
                        }
                        // The bar scheduler restarts with 200 when hidden and stops when shown.
                        fragment.getBarViewModel().scheduler.start(200L)
                        fragment.refreshCompareView()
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
