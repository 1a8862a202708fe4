/*
 * Routes clicks by mode: 0 makes AiCartoonListFragment open the home activity, and any other value
 * makes ProFragment navigate by its pro source and cancel the celebration animation. Both paths
 * share TimingState.startTime as a 300 ms throttle.
 */
package app.ui

import android.view.View
import app.locale.ProFromState
import app.purchase.ui.ProFragment
import app.ui.base.BaseFragment
import com.alnolix.midaza.databinding.FragmentProBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * Unified click listener for various button actions.
 */
class ClickHandler(private val target: BaseFragment<*>, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // mode must match the runtime type of target, otherwise this cast throws
                // ClassCastException.
                val fragment = target as AiCartoonListFragment
                val now = System.currentTimeMillis()
                // With start 1000, a click at 1250 is ignored and one at 1300 proceeds and becomes
                // the new start.
                if (abs(now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = now
                    fragment.openHomeActivity()
                }
            }
            else -> {
                val fragment = target as ProFragment
                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = now
                    fragment.navigateByProSource(ProFromState.proFrom)
                    val celebrateView = (fragment.binding!! as FragmentProBinding).layoutPurchaseCelebrate.lottiePurchaseCelebrate
                    celebrateView.cancelAnimation()
                }
            }
        }
    }
}
