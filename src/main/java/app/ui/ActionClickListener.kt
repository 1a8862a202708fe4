/*
 * Dispatches a click by clickType: 0 sends AiEditToolsFragment's host activity through back
 * handling, throttled by the shared TimingState stamp; any other value cancels and removes an
 * EnhanceExportProcessingFragment.
 */
package app.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.BaseFragment
import app.ui.aiprocessing.EnhanceExportProcessingFragment
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class ActionClickListener(private val target: BaseFragment<*>, private val clickType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (clickType) {
            0 -> (target as AiEditToolsFragment).run {
                val now = System.currentTimeMillis()
                // abs also accepts a stamp later than now; e.g. stamp 1000 and now 1250 give 250,
                // so the click is dropped.
                if (abs((now - TimingState.startTime)) >= 300L) {
                    TimingState.startTime = now
                    val activity = requireActivity() as AppCompatActivity
                    FragmentNavigationUtils.handleBackPressed(activity)
                }
            }

            else -> with((target as EnhanceExportProcessingFragment)) {
                cancelCallback?.onCancel()
                removeSelf()
            }
        }
    }
}
