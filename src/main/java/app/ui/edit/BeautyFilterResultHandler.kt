/*
 * Applies one callback value to one of two fragments, chosen by branch. Branch 0 casts the target
 * to a BeautyFilterFragment and runs a full reset: beauty values, compare state, sticker
 * selection, a posted ResetEvent, bottom state and pager scrolling. Any other branch casts it to a
 * DecorationHostFragment and ends a save once saving has stopped.
 */
package app.ui.edit

import app.edit.viewmodel.DecorationViewModel
import app.events.EventBus
import app.events.model.ResetEvent
import com.alnolix.midaza.databinding.FragmentBottomBeautyFilterBinding

class BeautyFilterResultHandler(private val target: BaseFragment<*>, private val branch: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val b = target as BeautyFilterFragment
                // The payload must be a non-null Boolean, or this cast throws before any reset
                // step runs.
                val it = p1 as Boolean
                b.setProcessing(true)
                b.beautyViewModel.resetAll()
                b.updateCompareState(false)
                b.stickerViewModel.clearSelection()
                b.beautyViewModel.notifyReset()
                EventBus.getInstance().post(ResetEvent(0))
                b.updateBottomState()
                BaseEditFragment4.setPagerScrollEnabled(b, (b.binding as FragmentBottomBeautyFilterBinding).viewPager, false)
                b.resultListener?.onFinished()
            }
            else -> {
                val b = target as DecorationHostFragment
                val saveUiState = p1 as DecorationViewModel.SaveUiState
                // Only a state whose saving flag is false ends the save, with false and null
                // passed; while saving is true the call does nothing.
                if (!saveUiState.saving) {
                    b.finishSave(false, null)
                }
            }
        }
        return Unit
    }
}
