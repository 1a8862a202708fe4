/*
 * Click handler on the relight screen that starts a relight run. It runs only when editing is
 * allowed, the shared debounce window has passed, and no run is already processing.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ToggleClickListener2 implements View.OnClickListener {
    public final RelightFragment owner;

    public ToggleClickListener2(RelightFragment relightFragment) {
        this.owner = relightFragment;
    }

    @Override
    public final void onClick(View view) {
        RelightFragment relightFragment = this.owner;
        if (relightFragment.canEditNow()) {
            long l = System.currentTimeMillis();
            if (Math.abs(l - TimingState.startTime) >= 300L) {
                TimingState.startTime = l;
                if (!relightFragment.getRelightViewModel().processing) {
                    // The GL touch state is reset first. Processing is set before applyRelight, so
                    // later clicks are dropped until something else clears the flag.
                    relightFragment.resetGlTouch();
                    relightFragment.getRelightViewModel().processing = true;
                    relightFragment.getRelightViewModel().applyRelight();
                }
            }
        }
    }
}
