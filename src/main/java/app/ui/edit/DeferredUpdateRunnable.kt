/*
 * Runs a deferred UI update, chosen by branch. Branch 0 recolors the HSL lightness seekbar from an
 * HSL item. Any other branch reports visibility true to a callback and then posts a sync task on
 * the event bus.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomHslBinding
import app.hsl.model.HslItem
import app.editor4.TextController
import app.editor4.DeferredSyncTask
import app.image.EventBus

class DeferredUpdateRunnable(
    val branch: Int,
    val target: Any,
    val payload: Any,
) : Runnable {
    override fun run() {
        when (branch) {
            0 -> {
                val hslFragment = target as HslFragment
                val item = payload as HslItem

                // progress[2] is the item's lightness value, paired with its lightness color list.
                HslFragment.setBarColors(
                    hslFragment.binding.seekBarLightness,
                    item.progress[2],
                    item.lightnessColors
                )
            }
            else -> {
                val touchHandler = target as VisibilityCallback
                payload as TextController
                // The callback is told true before the sync task is posted.
                touchHandler.accept(true)
                EventBus.post(DeferredSyncTask())
            }
        }
    }
}
