package app.ui.edit

import android.view.View
import app.coordinator.CoordinatorExpandFragment2
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/** Click listeners of the reshape coordinator pages; kind picks the branch. */
class ReshapeClickListener2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Clicks within 300 ms of the previous accepted click are ignored.
        val now = System.currentTimeMillis()
        if (abs(now - TimingState.startTime) < 300) return
        TimingState.startTime = now
        when (kind) {
            // Go/retry button: the page collecting the click time starts the task.
            1 -> (target as CoordinatorExpandFragment2).viewModel.presenter.result.emitRetryClick()
        }
    }
}
