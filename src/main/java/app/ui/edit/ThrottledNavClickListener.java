/*
 * Throttled click listener for two fragments, selected by mode and sharing the 300 ms TimingState
 * window. Mode 0 posts a ProgressEvent(6002, 6215) on the EventBus for a BodyAutoAdjustFragment,
 * unless its adjust view model has an update pending. Any other mode sets a
 * CoordinatorExpandFragment's go-button visibility to true through postValue.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.utils.normal.TimingState;

import app.viewmodel3.AIExpandCoordinatorViewModel;
import app.coordinator.CoordinatorExpandFragment;
import app.events.model.ProgressEvent;
import app.events.EventBus;

public final class ThrottledNavClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment target;

    public ThrottledNavClickListener(Fragment fragment, int i) {
        mode = i;
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                BodyAutoAdjustFragment f = (BodyAutoAdjustFragment) target;
                long _now = System.currentTimeMillis();
                if (Math.abs(_now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = _now;
                    // A click during a pending update still uses up the throttle window, because
                    // startTime is set before this check.
                    if (!f.getAdjustViewModel().getUpdatePending()) {
                        EventBus bus = EventBus.getInstance();
                        ProgressEvent evt = new ProgressEvent(6002, 6215);
                        bus.getClass();
                        EventBus.post(evt);
                    }
                }
                return;
            }
            default: {
                CoordinatorExpandFragment f1 = (CoordinatorExpandFragment) target;
                long _now = System.currentTimeMillis();
                if (Math.abs(_now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = _now;
                    f1.getViewModel().getGoButtonVisible().postValue(Boolean.TRUE);
                }
                return;
            }
        }
    }
}
