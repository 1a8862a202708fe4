package app.editor2

import androidx.lifecycle.y_2
import app.ui.edit.CurvesFragment
import app.ui.edit.RunnableAnimationCoroutine
import com.alnolix.midaza.ui.activity.ImageEditActivity
import cq.e_2
import cq.u0_2
import hq.q_2
import jq.c_2
import nh.ToolbarPanel

/**
 * type decides how target is cast in run; a target of another class throws ClassCastException.
 */
class DeferredTask(val target: Any, val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            // Type 0 unlocks the LayerManager; hideItems posts this after a delay.
            val layerManager = target as LayerManager
            layerManager.locked = false
            return
        }

        if (type == 1) {
            val fragment = target as CurvesFragment
            val lifecycleScope = y_2.a(fragment.viewLifecycleOwner)
            val dispatcher: c_2 = u0_2.a
            e_2.b(
                lifecycleScope,
                q_2.a,
                null,
                RunnableAnimationCoroutine(fragment, null),
                2
            )
        } else if (type == 2) {
            (target as ToolbarPanel).hide()
        } else {
            // Any type other than 0, 1 or 2 is treated as an ImageEditActivity.
            val activity =
                target as ImageEditActivity
            val defaultCode: Int = ImageEditActivity.defaultCode
            activity.windowFocusLost(true, 0.0F, true, true)
        }
    }
}
