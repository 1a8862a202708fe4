/*
 * When run, recolors the HSL fragment's saturation seek bar from the item's saturation colors and
 * its progress at index 1.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomHslBinding
import app.hsl.model.HslItem

class SaturationPostRunnable(val fragment: HslFragment, val hslState: HslItem) : Runnable {
    override fun run() {
        val binding = fragment.binding
        val seekBarSaturation = binding.seekBarSaturation
        val value = hslState.progress[1]
        HslFragment.setBarColors(seekBarSaturation, value, hslState.saturationColors)
    }
}
