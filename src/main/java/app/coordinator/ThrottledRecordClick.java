/*
 * Debounced click for the cutout edit screen that sets the trigger in the view model's result
 * holder to true. Clicks less than 300 ms after the shared TimingState stamp are dropped and leave
 * the stamp unchanged.
 */
package app.coordinator;

import android.view.View;

import app.viewmodel3.BooleanStateViewModel;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledRecordClick implements View.OnClickListener {
    public final CoordinatorCutoutEditFragment owner;

    public ThrottledRecordClick(CoordinatorCutoutEditFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            owner.getViewModel().getResultHolder().getTrigger().setValue(Boolean.TRUE);
        }
    }
}
