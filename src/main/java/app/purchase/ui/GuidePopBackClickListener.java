/*
 * Closes the help screen by popping the parent fragment manager back to `HelpFragment`, after the
 * shared 300 ms debounce.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.navigation.FragmentNavigator;

public final class GuidePopBackClickListener implements View.OnClickListener {
   public final HelpFragment fragment;

   public GuidePopBackClickListener(HelpFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      long now = System.currentTimeMillis();
      if (Math.abs(now - TimingState.startTime) >= 300) {
         TimingState.startTime = now;
         // Pops on the parent manager, because that manager is the one that holds this fragment.
         FragmentNavigator.popTo(this.fragment.getParentFragmentManager(), HelpFragment.class);
      }
   }
}
