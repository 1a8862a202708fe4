/*
 * Smooth-scrolls the face adjust preset list to the preset state's default position. It then
 * either signals the preset view model's sync live data or re-applies the selected sub item, and
 * finally resets the fragment's scrollPosition to 0.
 */
package app.ui.edit

import app.coordinator.FaceAdjustFragment
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomFaceAdjustBinding
import app.edit.viewmodel.FaceAdjustViewModel
import logging.Logger2

class PresetScrollRunnable(
    private val presets: FaceAdjustViewModel.PresetListState,
    private val fragment: FaceAdjustFragment
) : Runnable {

   override fun run() {
        val totalPresets = presets.items.size
        val defaultPosition = presets.position

        Logger2.log(
            "FaceAdjustFragment",
            "presetItems size: $totalPresets  " + "defaultPosition scrollToPosition  $defaultPosition"
        )

        // The bounds check skips scrolling for -1 or for a position left over from a longer list.
        if (defaultPosition >= 0 && defaultPosition < presets.items.size) {
            val layoutManager = fragment.centerLayoutManager
            if (layoutManager != null) {
                val recyclerView = (fragment.binding as FragmentBottomFaceAdjustBinding).rvPresetList
                layoutManager.smoothScrollToPosition(
                    recyclerView,
                    RecyclerView.State(),
                    defaultPosition
                )
            }
        }

        // scrollPosition 1 takes priority; otherwise a preset is applied only when the minor
        // adapter's selection is not index 0.
        if (fragment.scrollPosition == 1) {
            fragment.getPresetViewModel().syncLiveData.j(true)
        } else if (fragment.minorAdapter.selectedIndex != 0) {
            val item = fragment.subItemAdapter.getSelectedItem()
            if (item != null) {
                fragment.getPresetViewModel().applyPreset(item)
            }
        }

        // The reset happens on every run, so a value of 1 affects only one pass.
        fragment.scrollPosition = 0
    }
}
