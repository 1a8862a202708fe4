/*
 * Hides the preset view's bubble on click. It uses the same 300 ms debounce on the shared
 * TimingState.startTime as the id-0 branch of MakeupClickDispatcher, but calls no save listener.
 */
package app.velsator;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.widget.MakeupPresetView;

public final class MakeupPresetClickListener implements android.view.View.OnClickListener {
   public MakeupPresetClickListener(MakeupPresetView makeupPresetView) {
      this.presetView = makeupPresetView;
   }

   @Override
   public final void onClick(View paramView) {
      int i = MakeupPresetView.DEFAULT_STYLE;
      long l = System.currentTimeMillis();
      if (Math.abs(l - TimingState.startTime) >= 300L) {
         TimingState.startTime = l;
         this.presetView.setBubbleVisible(false);
      }

   }

   public final MakeupPresetView presetView;

}
