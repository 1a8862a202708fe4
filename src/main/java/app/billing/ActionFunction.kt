/*
 * Packs three unrelated callbacks into one Function1, chosen by the type code given at
 * construction: 0 tests a BrushColorItem's color against the target string, 1 handles a seekbar
 * change for a MakeupSetFragment, and any other code handles a view click on a
 * CoordinatorRemoveFragment. Target and argument are cast to the types each branch expects, so a
 * mismatched pair throws ClassCastException.
 */
package app.billing

import android.view.View
import app.coordinator.CoordinatorRemoveFragment
import app.curve.BrushColorItem
import app.makeup.state.SeekbarControlInfo
import app.ui.edit.MakeupSetFragment
import app.ui.view.ViewVisibilityUtils
import logging.Logger2
import com.alnolix.midaza.databinding.FragmentCoordinatorRemoveBinding

class ActionFunction(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val query = target as String
                val item = p1 as BrushColorItem
                // Returns a Boolean, so type 0 can serve as a filter predicate; the other branches
                // return Unit.
                return item.color == query
            }

            1 -> {
                val fragment = target as MakeupSetFragment
                // A null seekbar info ends the call with no effect.
                val seekbar = p1 as SeekbarControlInfo? ?: return Unit

                val progress = seekbar.intensity
                val panelType = seekbar.id

                // Only panel id 4001 forwards the intensity; any other id is ignored.
                if (panelType == 4001) {
                    Logger2.log(
                        "MakeupEyebrowFragment",
                        "setupSeekbar seekbarOperationInfo process:$progress id ${seekbar.id}"
                    )
                    fragment.makeupSetViewModel.setIntensity(
                        if (fragment.adapter.selectedPosition in 0..fragment.adapter.itemCount) fragment.adapter.items.getOrNull(
                            fragment.adapter.selectedPosition
                        ) else null,
                        progress,
                        seekbar.addToHistory,
                        seekbar.fromUser
                    )
                }
                return Unit
            }

            else -> {
                val fragment = target as CoordinatorRemoveFragment
                p1 as View
                val binding = fragment.binding!! as FragmentCoordinatorRemoveBinding
                ViewVisibilityUtils.hide(binding.autoResultEditBubble)
                // Besides hiding the bubble, the click sets backDialogFlow to true on the
                // fragment's view model.
                fragment.viewModel.uiState.backDialogFlow.setValue(true)
                return Unit
            }
        }
    }
}
