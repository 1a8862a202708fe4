/*
 * When the switch toggles, replaces the switch state in the control repository with a new
 * SwitchButtonControlInfo that pairs the owner's lastProgress with the checked flag.
 */
package app.coordinator

import android.widget.CompoundButton
import app.makeup.state.SwitchButtonControlInfo
import kotlinx.coroutines.flow.update

class ConfigCheckedListener(
    private val owner: CoordinatorAiEnhanceFragment,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = owner.viewModel
        val lastProgress = owner.lastProgress
        // The previous value is discarded rather than merged.
        viewModel.controlRepository.controlState.switchButtonControlInfo.update {
            SwitchButtonControlInfo(lastProgress, isChecked)
        }
    }
}
