/*
 * Handles the free-trial switch: it updates the fragment's plan and trial state, binds the yearly
 * product when a trial exists and the switch is on, and refreshes the purchase UI either way.
 */
package app.purchase.ui

import android.widget.CompoundButton

internal class FreeTrialCheckedListener(
    private val fragment: ProFreeTrailFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        fragment.lifetimeSelected = !checked
        // withUsingFreeTrial keeps usingFreeTrial false when no trial is available.
        fragment.freeTrialState = fragment.freeTrialState.withUsingFreeTrial(checked)
        if (fragment.freeTrialState.hasFreeTrial && checked) {
            fragment.selectedProductId = "midaza.bodyeditor.yearly"
            fragment.bindFreeTrialPurchase()
        }
        fragment.refreshPurchaseUi()
    }
}
