/*
 * Click listener chosen by kind. Kind 0 updates a BottomToneFragment's tool colours with true.
 * Kind 1 launches LanguageFragment and posts TRUE on the activity view model's toggle event. Any
 * other kind calls onStart on a LayoutOperationMenuView's control listener. Kind 0 and the default
 * case keep the same checks as OperationMenuClickListener.
 */
package app.ui.edit;

import android.view.View;

import app.history.CommandHistoryManager;
import app.navigation.FragmentNavigator;
import app.settings2.LanguageFragment;
import app.viewmodel3.HomeViewModel;

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;
import com.alnolix.midaza.utils.normal.TimingState;

import ui.listener.TouchListener;

public final class OperationMenuDelayedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OperationMenuDelayedClickListener(Object target, int kind) {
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
                // The tap is debounced through the shared TimingState timestamp: any tap less than
                // 300 ms after a tracked tap returns at once.
                if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L)
                    return;
                TimingState.startTime = currentTimeMillis;
                // Colours change only when the tone view model is not confirming and the fragment
                // is not animating. Otherwise the tap is dropped after the timestamp has already
                // moved.
                if (!bottomToneFragment.getToneViewModel().isConfirming()
                        && !bottomToneFragment.isAnimating()) {
                    bottomToneFragment.updateToolColors(true);
                    break;
                }
                break;
            case 1:
                LanguageFragment languageFragment = (LanguageFragment) obj;
                // Kind 1 has no debounce, so each tap launches LanguageFragment and sets the
                // toggle event again.
                FragmentNavigator.launch(languageFragment.getHostActivity(), LanguageFragment.class);
                languageFragment.getActivityViewModel().getMessageQueue().getToggleEvent().setValue(Boolean.TRUE);
                break;
            default:
                LayoutOperationMenuView layoutOperationMenuView =
                        (LayoutOperationMenuView) obj;
                int zero = LayoutOperationMenuView.zero;
                // The history's busy flag is checked first, so a tap while busy leaves the shared
                // timestamp alone.
                if (!CommandHistoryManager.HOLDER.getInstance().getBusy()) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    if (Math.abs(currentTimeMillis2 - TimingState.startTime) >= 300L) {
                        TimingState.startTime = currentTimeMillis2;
                        touchListener = layoutOperationMenuView.controlListener;
                        // Without a control listener, the tap only moves the timestamp.
                        if (touchListener != null) {
                            touchListener.onStart();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
