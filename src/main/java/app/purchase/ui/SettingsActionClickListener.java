/*
 * Forwards a debounced click on the free-trial screen to its pro view model's action.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class SettingsActionClickListener implements View.OnClickListener {
   public final ProFreeTrailFragment owner;

   public SettingsActionClickListener(ProFreeTrailFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View v) {
      long now = System.currentTimeMillis();
      if (Math.abs(now - TimingState.startTime) >= 300) {
         TimingState.startTime = now;
         // Shares the 300 ms timer, so taps on any debounced control within that window are
         // dropped.
         this.owner.getProViewModel().onActionClick();
      }
   }
}
