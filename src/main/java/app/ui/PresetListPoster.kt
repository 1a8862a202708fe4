package app.ui

import com.alnolix.midaza.databinding.FragmentPresetsManageBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity

class PresetListPoster(
    val presetFragment: PresetsManageFragment,
    val preset: MakeupPresetEntity,
    i: Int
) : Runnable {
    /**
     * Posting to presetsList delays ApplyPresetRunnable to a later pass of the list's message
     * queue. The constructor's third argument is not kept.
     */
    override fun run() {
        (presetFragment.binding!! as FragmentPresetsManageBinding).presetsList
            .post(ApplyPresetRunnable(presetFragment, preset))
    }
}
