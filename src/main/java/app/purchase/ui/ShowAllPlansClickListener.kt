/*
 * Opens the all-plans layout and logs the click when the show-all button is enabled, at most once
 * per 300 ms. The timestamp in TimingState is shared with YearlyPurchaseClickListener, so a click
 * on either one blocks the other within that window.
 */
package app.purchase.ui

import analytics.EventLogger
import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class ShowAllPlansClickListener(private val fragment: ProFreeTrailFragment) : View.OnClickListener {
    override fun onClick(v: View) = with(fragment) {
        if (binding.layoutFreeTrail.btnShowAllPlans.isEnabled) {
            val currentTime = System.currentTimeMillis()
            if (abs(currentTime - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTime
                EventLogger.logSelectContent(context, "Pro_ShowAll_Click", "FreeTrial_B")
                showPlanLayout(ProFreeTrailFragment.PlanType.ALL_PLANS)
            }
        }
    }
}
