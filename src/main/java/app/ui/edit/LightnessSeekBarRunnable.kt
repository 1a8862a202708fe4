/*
 * When run, repaints the lightness seek bar from the item's progress at index 2 and its lightness
 * colours.
 */
package app.ui.edit

import app.hsl.model.HslItem
import com.alnolix.midaza.databinding.FragmentBottomHslBinding

internal class LightnessSeekBarRunnable(private val owner: HslFragment, private val seekParams: HslItem) : Runnable {
    override fun run() {
        val seekBarLightness = owner.binding!!.seekBarLightness
        HslFragment.setBarColors(seekBarLightness, seekParams.progress[2], seekParams.lightnessColors)
    }
}
