/*
 * Runs one of three deferred actions, chosen by kind: placing a bubble above the eraser control of
 * a BackgroundCutoutFragment, passing a map to FilePreferences, or handing a ResultTask's result
 * to a ResultCallback.
 */
package app.ui.edit

import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import callback.ResultCallback
import com.alnolix.midaza.widget.bubble.BubbleLayout
import com.vungle.ads.internal.persistence.FilePreferences
import task.ResultTask
import java.util.HashMap

class BubblePositionTask(private val kind: Int, private val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> run {
                val bubble = (target as BubbleLayout)
                val fragment = payload as BackgroundCutoutFragment
                ViewVisibilityUtils.show(bubble)
                val location = IntArray(2)
                fragment.binding.layoutEraser.getLocationInWindow(location)
                // The look position is half the bubble width minus 6 dp. For example, a width of
                // 100 px with 6 dp equal to 18 px gives 32.
                val off = (bubble.width / 2f - DimensionUtils.dpToPixels(6f)).toInt()
                bubble.setLookPosition(off)
                // Using window coordinates, this centers the bubble horizontally on the eraser and
                // puts its bottom edge at the eraser's top. For example, an eraser at x 200 with
                // width 60 and a bubble of width 100 give translationX 200 - 20 = 180.
                bubble.translationX = location[0] - (bubble.width - fragment.binding.layoutEraser.width) / 2f
                bubble.translationY = location[1] - bubble.height.toFloat()
                bubble.invalidate()
            }
            1 -> run {
                FilePreferences.a(target as FilePreferences, payload as HashMap<String, *>)
            }
            else -> run {
                val task = target as ResultTask
                (payload as ResultCallback).onResult(task.getResult())
            }
        }
    }
}
