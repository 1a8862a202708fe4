/*
 * One click listener serves two targets, chosen by the id passed to the constructor. With id 0 the
 * target is a MakeupPresetView: the click is debounced through the shared TimingState.startTime,
 * the bubble is hidden and the save callback fires. With any other id the target is an
 * AiMuscleProcessingFragment: the muscle editor's reset button and pro-group flag are updated
 * through the retry callback, then the processing fragment is removed. If the target's type does
 * not match the id, the cast throws ClassCastException.
 */
package app.velsator;

import android.view.View;

import app.ui.aiprocessing.AiMuscleProcessingFragment;
import app.billing2.SubscriptionManager;
import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.widget.MakeupPresetView;
import muscle.AIMuscleFragment;
import app.collage.ToggleGroupMenuItem;

public final class MakeupClickDispatcher implements android.view.View.OnClickListener {
   public MakeupClickDispatcher(Object paramObject, int paramInt){
      this.id = paramInt;
      this.target = paramObject;
   }

   @Override
   public final void onClick(View paramView) {
      int paramInt = this.id;
      Object paramObject = this.target;
      switch (paramInt){
         case 0:
            int i = MakeupPresetView.DEFAULT_STYLE;
            long l = System.currentTimeMillis();
            // The debounce is shared with every other user of TimingState.startTime, and a click
            // within 300 ms of the last accepted one is dropped. Example: if a click is accepted
            // at 1000, a click at 1250 gives 250 < 300 and is ignored, while one at 1300 passes.
            // Because of Math.abs, a clock that moved back by 300 ms or more also lets the click
            // through.
            if (Math.abs(l - TimingState.startTime) >= 300L) {
               // Only accepted clicks are stamped, so the 300 ms window counts from the last
               // accepted click, not the last attempt.
               TimingState.startTime = l;
               ((MakeupPresetView)paramObject).setBubbleVisible(false);
               MakeupPresetView.OnSaveClickListener onSaveClickListener = ((MakeupPresetView) paramObject).saveClickListener;
               if (onSaveClickListener != null) {
                  onSaveClickListener.onSaveClick();
               }
            }
            break;
         default:
            AiMuscleProcessingFragment aiMuscleProcessingFragment = (AiMuscleProcessingFragment)paramObject;
            Object object = aiMuscleProcessingFragment.getRetryCallback();
            if (object != null) {
               AIMuscleFragment aiMuscleFragment = ((AIMuscleFragment.RetryCallback)object).outerFragment;
               boolean allowRetry;
               // Once an edit exists, retry depends on the unlock state; with no edit, or a null
               // LiveData value, retry is allowed.
               if (Boolean.TRUE.equals(aiMuscleFragment.getAiMuscleViewModel().getEditedLiveData().getValue())) {
                  allowRetry = aiMuscleFragment.getAiMuscleViewModel().isUnlocked();
               } else {
                  allowRetry = true;
               }
               ToggleGroupMenuItem item = aiMuscleFragment.getEditAdapter().getSelectedItem();

               if (item != null) {
                  int proGroup;
                  // Item value 5 is the only pro group; for it, the subscription state replaces
                  // the result worked out above.
                  if (item.getValue() == 5) {
                     proGroup = 1;
                  } else {
                     proGroup = 0;
                  }

                  if (proGroup != 0) {
                     allowRetry = SubscriptionManager.getInstance(aiMuscleFragment.getAppContext()).isPro();
                  }

                  if (proGroup != 0) {
                     // Both branches make the same two calls in opposite order: the button update
                     // comes first when retry is allowed, the pro flag first when it is not.
                     if (allowRetry) {
                        aiMuscleFragment.updateResetButton(allowRetry);
                        aiMuscleFragment.getAiMuscleViewModel().setProGroupSelected(true);
                     } else {
                        aiMuscleFragment.getAiMuscleViewModel().setProGroupSelected(true);
                        aiMuscleFragment.updateResetButton(allowRetry);
                     }

                  } else {
                     aiMuscleFragment.updateResetButton(allowRetry);
                     aiMuscleFragment.getAiMuscleViewModel().setProGroupSelected(false);
                  }
               }
            }

            // Runs even when there is no retry callback or no selected item, so this branch always
            // closes the processing fragment.
            aiMuscleProcessingFragment.removeSelf();

      }

   }

   public final int id;
   public final Object target;

}
