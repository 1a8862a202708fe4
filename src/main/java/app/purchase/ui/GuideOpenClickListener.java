/*
 * Opens the help screen as a new fragment with bottom-slide animations, after the shared 300 ms
 * click debounce.
 */
package app.purchase.ui;

import android.os.Bundle;
import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.navigation.FragmentNavigator;
import midaza.bodyeditor.faceapp.R;

public final class GuideOpenClickListener implements View.OnClickListener {
   public final ProFragment owner;

   public GuideOpenClickListener(ProFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View v) {
      long now = System.currentTimeMillis();
      // This shares the debounce window with the other listeners, so a double tap opens only one
      // help screen.
      if (Math.abs(now - TimingState.startTime) >= 300) {
         TimingState.startTime = now;
         Bundle bundle =
                 new Bundle();
         // The help screen reads these two keys from its arguments.
         bundle.putInt("guide_primary_key", 100);
         bundle.putInt("guide_secondary_key", 101);
         // Slide-in and slide-out animations are given for both the forward and the pop
         // transitions. The trailing two flags are passed straight through to `FragmentNavigator`.
         FragmentNavigator.navigate(
                 this.owner,
                 HelpFragment.class,
                 R.id.fragment_container,
                 R.anim.slide_bottom_in,
                 R.anim.slide_bottom_out,
                 R.anim.slide_bottom_in,
                 R.anim.slide_bottom_out,
                 bundle,
                 true,
                 false);
      }
   }
}
