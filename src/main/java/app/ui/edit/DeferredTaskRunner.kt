/*
 * A Runnable whose action depends on kind: 0 dispatches the target as a DispatchTask, 1 starts it
 * as a Job, and any other value posts a DelayedUiTask to the free-trial fragment's gallery layout.
 * The target must match the kind's type, or the cast throws.
 */
package app.ui.edit

import kotlinx.coroutines.Job
import app.task.TaskDispatcher
import app.task.DispatchTask
import app.purchase.ui.DelayedUiTask
import app.purchase.ui.ProFreeTrailFragment

class DeferredTaskRunner(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> TaskDispatcher.getInstance().dispatch(target as DispatchTask)
            1 -> (target as Job).start()
            else -> {
                val freeTrailFragment = target as ProFreeTrailFragment
                val viewBinding = freeTrailFragment.binding
                viewBinding.layoutGallery.post(DelayedUiTask(freeTrailFragment, 0))
            }
        }
    }
}
