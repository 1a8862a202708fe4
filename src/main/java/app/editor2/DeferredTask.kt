/*
 * Runs one deferred action picked by type, casting target to the class that type needs. Type 0
 * sets a LayerManager's locked flag back to false, 1 launches RunnableAnimationCoroutine on the
 * main dispatcher in a CurvesFragment's view lifecycle scope, 2 hides a ToolbarPanel, and any
 * other value calls windowFocusLost on an ImageEditActivity. A target of the wrong class makes the
 * cast throw ClassCastException.
 */
package app.editor2

import androidx.lifecycle.lifecycleScope
import app.ui.edit.CurvesFragment
import app.ui.edit.RunnableAnimationCoroutine
import com.alnolix.midaza.ui.activity.ImageEditActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import nh.ToolbarPanel

class DeferredTask(val target: Any, val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            val layerManager = target as LayerManager
            layerManager.locked = false
            return
        }

        if (type == 1) {
            val fragment = target as CurvesFragment
            val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
            val dispatcher = Dispatchers.Main
            lifecycleScope.launch(
                dispatcher,
                block = RunnableAnimationCoroutine(fragment, null)
            )
        } else if (type == 2) {
            (target as ToolbarPanel).hide()
        } else {
            val activity =
                target as ImageEditActivity
            val defaultCode: Int = ImageEditActivity.defaultCode
            activity.windowFocusLost(true, 0.0F, true, true)
        }
    }
}
