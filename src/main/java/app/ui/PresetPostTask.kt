/*
 * Runnable that posts PresetApplyRunnable onto the presets list view's queue, so the apply step
 * runs on a later pass of the UI thread.
 */
package app.ui

import com.alnolix.midaza.data.itembean.face.PresetEntity

class PresetPostTask(
    private val fragment: PresetsManageFragment,
    private val preset: PresetEntity,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding.presetsList.post(
            PresetApplyRunnable(fragment, preset, position)
        )
    }
}
