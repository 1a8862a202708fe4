package app.ui.edit

import android.animation.ObjectAnimator
import app.coordinator.CoordinatorAiEnhanceFragment
import app.hsl.model.HslItem
import com.alnolix.midaza.databinding.FragmentBottomHslBinding

/**
 * [kind] decides how [owner] and [arg] are cast: 0 recolours HslFragment's hue bar for an HslItem,
 * any other value restarts the shake animator of CoordinatorAiEnhanceFragment while it is still on.
 */
class UiRunnable(private val owner: Any, private val arg: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val fragment = owner as HslFragment
            val item = arg as HslItem
            // Index 0 of progress feeds the hue bar, drawn with hueColors.
            val seekBarHue = fragment.binding!!.seekBarHue
            HslFragment.setBarColors(seekBarHue, item.progress[0], item.hueColors)
        } else {
            val fragment = owner as CoordinatorAiEnhanceFragment
            if (fragment.animating) {
                (arg as ObjectAnimator).start()
            }
        }
    }
}
