/*
 * Forwards a click to the pro view model's action, ignoring any click within 300 ms of the last
 * accepted one.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class EditorActionClickListener implements View.OnClickListener {
   public final ProFragment fragment;

   public EditorActionClickListener(ProFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      long now = System.currentTimeMillis();
      // `TimingState.startTime` is shared by every debounced listener here, so a click on any of
      // them blocks the others for 300 ms. `abs` also lets a clock moved backwards pass.
      if (Math.abs(now - TimingState.startTime) >= 300) {
         TimingState.startTime = now;
         this.fragment.getProViewModel().onActionClick();
      }
   }
}
