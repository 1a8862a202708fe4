/*
 * Free-trial switch handler on the yearly card that always records the switch state. When a trial
 * is available and the switch turns on, it also toggles the navigation free-trial flag, selects
 * the yearly product and rebinds the purchase items.
 */
package app.purchase.ui

import android.widget.CompoundButton
import app.viewmodel3.PageNavigationViewModel

/** Free Trial Switch（年订阅卡片） */
internal class YearlyPlanCheckedListener(
    private val fragment: ProFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        if (fragment.trialAvailable) {
            fragment.trailSelected = checked
            if (checked) {
                fragment.legacyViewModel
                PageNavigationViewModel.switchFreeTrialFlag()
                fragment.selectedProductId = "midaza.bodyeditor.yearly"
                // Passes the just-updated trailSelected, so the rebind sees the new switch state.
                fragment.bindPurchaseItems(fragment.purchaseManager, "midaza.bodyeditor.yearly", fragment.trialAvailable, fragment.trailSelected)
            }
        } else {
            fragment.trailSelected = checked
        }
    }
}
