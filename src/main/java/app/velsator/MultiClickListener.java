/*
 * Click listener with two behaviours picked by the constructor id. Id 0 switches a
 * BodyHipsSwitchView to the Hip touch mode. Any other id cancels an AiEnhanceProcessingFragment by
 * notifying its cancel listener, when one is set, and then removing it. A target of the wrong type
 * for its id makes the cast fail.
 */
package app.velsator;

import android.view.View;

import app.ui.aiprocessing.AiEnhanceProcessingFragment;
import com.alnolix.midaza.widget.BodyHipsSwitchView;
import touchmode.TouchMode;

public final class MultiClickListener implements android.view.View.OnClickListener {
   public MultiClickListener(Object paramObject, int paramInt){
      this.id = paramInt;
      this.target = paramObject;
   }

   @Override
   public final void onClick(View paramView) {
      int paramInt = this.id;
      Object paramObject = this.target;
      switch (paramInt){
         case 0:
            int i = BodyHipsSwitchView.DEFAULT_STYLE;
            ((BodyHipsSwitchView) paramObject).setSelectedMode(TouchMode.Hip);
            break;
         default:
            AiEnhanceProcessingFragment aiEnhanceProcessingFragment = (AiEnhanceProcessingFragment)paramObject;
            AiEnhanceProcessingFragment.CancelListener cancelListener = aiEnhanceProcessingFragment.getCancelListener();
            if (cancelListener != null) {
               cancelListener.onCancel();
            }

            // The fragment is removed whether or not a cancel listener is set.
            aiEnhanceProcessingFragment.removeSelf();
      }

   }

   public final int id;
   public final Object target;

}
