/*
 * Click listener chosen by kind. Kind 0 updates a BottomToneFragment's tool colours with false,
 * and kind 1 disables applying in a FaceAdjustFragment's view model. Any other kind calls onReset
 * on a LayoutOperationMenuView's control listener. OperationMenuDelayedClickListener mirrors kind
 * 0 and the default case with true and onStart.
 */
package app.ui.edit;

import android.view.View;

import app.history.CommandHistoryManager;
import app.coordinator.FaceAdjustFragment;

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;
import com.alnolix.midaza.utils.normal.TimingState;

import ui.listener.TouchListener;

public final class OperationMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OperationMenuClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        TouchListener touchListener;
        switch (i) {
            case 0:
                BottomToneFragment bottomToneFragment = (BottomToneFragment) obj;
                long currentTimeMillis = System.currentTimeMillis();
                // Every kind shares the static 300 ms TimingState window with the other listeners.
                // For example, a tap at 1000 ms after one at 800 ms is ignored, since 200 < 300.
                if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L)
                    return;

                TimingState.startTime = currentTimeMillis;
                // The timestamp is already updated, so a tap made while confirming or animating is
                // dropped and still blocks taps for the next 300 ms.
                if (!bottomToneFragment.getToneViewModel().isConfirming()
                        && !bottomToneFragment.isAnimating()) {
                    bottomToneFragment.updateToolColors(false);
                    break;
                }
                break;
            case 1:
                FaceAdjustFragment faceAdjustFragment = (FaceAdjustFragment) obj;
                long currentTimeMillis2 = System.currentTimeMillis();
                if (Math.abs(currentTimeMillis2 - TimingState.startTime) < 300L)
                    return;

                TimingState.startTime = currentTimeMillis2;
                // Kind 1 only debounces; there is no confirming or busy check before applying is
                // disabled.
                faceAdjustFragment.getViewModel().setApplyEnabled(false);
                break;
            default:
                LayoutOperationMenuView layoutOperationMenuView = (LayoutOperationMenuView) obj;
                int zero = LayoutOperationMenuView.zero;
                // A busy command history is checked before the debounce, so a tap while busy
                // neither acts nor moves the shared timestamp.
                if (!CommandHistoryManager.HOLDER.getInstance().getBusy()) {
                    long currentTimeMillis3 = System.currentTimeMillis();
                    if (Math.abs(currentTimeMillis3 - TimingState.startTime) >= 300L) {
                        TimingState.startTime = currentTimeMillis3;
                        touchListener = layoutOperationMenuView.controlListener;
                        // With no control listener attached, the tap still updates the timestamp
                        // but nothing else runs.
                        if (touchListener != null) {
                            touchListener.onReset();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
