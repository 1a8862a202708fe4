/*
 * Applies each emitted edit-button state to the makeup preset view: the save-preset button is
 * enabled at full opacity when editable and disabled at half opacity otherwise. The first editable
 * state also shows the preset bubble, and a preference records this so later emissions skip it.
 */
package app.ui.edit

import app.billing2.SharedPrefsWriter
import app.makeup.state.EditButtonUIState
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.flow.FlowCollector

internal class PresetStateCollector(
    private val owner: MakeupFragment,
) : FlowCollector<EditButtonUIState?> {
    override suspend fun emit(value: EditButtonUIState?) {
        // A null state or a missing preset view drops the emission unchanged.
        val state = value ?: return
        val presetView = owner.presetView ?: return
        if (state.editable) {
            presetView.binding.btnSavePreset.isEnabled = true
            presetView.binding.btnSavePreset.alpha = 1.0f
        } else {
            presetView.binding.btnSavePreset.isEnabled = false
            presetView.binding.btnSavePreset.alpha = 0.5f
        }
        val enabled = state.editable
        if (enabled) {
            val readBoolean =
                PrefsHelper.readPrefBoolean(
                    AppApplication.appContext!!,
                    "AppData",
                    "getInstance(...)",
                    "hasShownMakeupPresetBubble",
                    false,
                )
            // The flag is written right after the bubble is shown, so later editable states read
            // true and leave the bubble alone.
            if (!readBoolean) {
                presetView.setBubbleVisible(enabled)
                SharedPrefsWriter.savePreferenceBoolean(
                    AppApplication.appContext!!,
                    "AppData",
                    "getInstance(...)",
                    "hasShownMakeupPresetBubble",
                    true,
                )
            }
        }
    }
}
