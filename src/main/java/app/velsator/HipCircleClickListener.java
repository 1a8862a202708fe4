/*
 * Click handler that switches the given BodyHipsSwitchView to the HipCircle touch mode; the
 * clicked view itself is ignored.
 */
package app.velsator;

import android.view.View;

import com.alnolix.midaza.widget.BodyHipsSwitchView;
import touchmode.TouchMode;

public final class HipCircleClickListener implements android.view.View.OnClickListener {
   public HipCircleClickListener(BodyHipsSwitchView bodyHipsSwitchView) {
      this.switchView = bodyHipsSwitchView;
   }

   @Override
   public final void onClick(View paramView) {
      int i = BodyHipsSwitchView.DEFAULT_STYLE;
      TouchMode touchMode = TouchMode.HipCircle;
      this.switchView.setSelectedMode(touchMode);
   }

   public final BodyHipsSwitchView switchView;

}
