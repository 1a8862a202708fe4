/*
 * Selects the yearly promo product on the discount screen and refreshes the plan indicators and
 * the launch button label.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class YearlyPromoClickListener implements View.OnClickListener {
   public final ProDiscountFragment owner;

   public YearlyPromoClickListener(ProDiscountFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      ProDiscountFragment fragment = this.owner;
      if (fragment.getPurchaseManager().isReady()) {
         long currentTimeMillis = System.currentTimeMillis();
         if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis;
            // The product id must be set before the button text is updated, since the label
            // reflects the current choice.
            fragment.setProductId("midaza.bodyeditor.yearly.promo");
            // Only the first indicator flag is set, marking the yearly plan.
            fragment.updateIndicators(true, false, false);
            fragment.updateLaunchButtonText();
         }
      }
   }
}
