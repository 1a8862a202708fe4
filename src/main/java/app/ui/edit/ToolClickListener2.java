/*
 * Click listener whose type selects one of three actions. Type 0 resets split tone on a
 * SplitToneFragment behind the shared 300 ms TimingState debounce, provided the fragment is
 * attached and no back request is pending. Type 1 passes the target and the view to A2.a. Any
 * other type removes AiHairProcessingFragment from its host's support fragment manager.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;
import com.inmobi.media.A2;

import app.dialog4.AiHairProcessingFragment;
import app.navigation.FragmentNavigator;

public final class ToolClickListener2 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToolClickListener2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SplitToneFragment splitToneFragment = (SplitToneFragment) this.target;
                long currentTimeMillis = System.currentTimeMillis();
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    TimingState.startTime = currentTimeMillis;
                    // All four checks must hold; a fragment being removed or detached, or one with
                    // a back request already set, ignores the click.
                    if (!splitToneFragment.getMainViewModel().isBackRequested() && splitToneFragment.isAdded() && !splitToneFragment.isRemoving() && !splitToneFragment.isDetached()) {
                        // Set first, so later clicks fail the check above for as long as the flag
                        // stays set.
                        splitToneFragment.getMainViewModel().setBackRequested(true);
                        splitToneFragment.getSplitToneViewModel().clear();
                        splitToneFragment.getMainViewModel().resetSplitTone();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                A2.a((A2) this.target, view);
                return;
            default:
                AiHairProcessingFragment aiHairProcessingFragment = (AiHairProcessingFragment) this.target;
                // The target removes its own class from the manager reached through the host
                // activity.
                FragmentNavigator.removeFromHost(aiHairProcessingFragment.getHostActivity().getSupportFragmentManager(), AiHairProcessingFragment.class);
                return;
        }
    }
}
