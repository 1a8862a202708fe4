/*
 * Selects the monthly product on the discount screen and refreshes the plan indicators and the
 * launch button label.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class MonthlyPromoClickListener implements View.OnClickListener {
   public final ProDiscountFragment owner;

   public MonthlyPromoClickListener(ProDiscountFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ProDiscountFragment fragment = this.owner;
      // Readiness is checked before the debounce, so taps while the purchase manager is not ready
      // leave the shared timer untouched.
      if (fragment.getPurchaseManager().isReady()) {
         long currentTimeMillis = System.currentTimeMillis();
         if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis;
            fragment.setProductId("midaza.bodyeditor.monthly");
            // The second of the three indicator flags marks the monthly plan; the yearly listener
            // sets the first.
            fragment.updateIndicators(false, true, false);
            fragment.updateLaunchButtonText();
         }
      }
   }
}
