/*
 * Forwards a debounced click to the discount view model's action.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ProUpgradeClickListener implements View.OnClickListener {
   public final ProDiscountFragment owner;

   public ProUpgradeClickListener(ProDiscountFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View v) {
      long now = System.currentTimeMillis();
      if (Math.abs(now - TimingState.startTime) >= 300) {
         TimingState.startTime = now;
         // This goes to the discount view model, not the pro view model used by the other action
         // listeners.
         this.owner.getDiscountViewModel().onActionClick();
      }
   }
}
