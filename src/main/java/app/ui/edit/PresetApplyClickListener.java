/*
 * Click listener for the body route fragment that, when the fragment is enabled and the shared 300
 * ms debounce passes, posts a ProgressEvent with the fragment's selected and last indices to the
 * event bus instance.
 */
package app.ui.edit;

import android.view.View;

import app.events.EventBus;
import app.events.model.ProgressEvent;
import com.alnolix.midaza.utils.normal.TimingState;

public final class PresetApplyClickListener implements View.OnClickListener {
    public final BodyRouteFragment fragment;

    public PresetApplyClickListener(BodyRouteFragment skinFragment) {
        this.fragment = skinFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BodyRouteFragment skinFragment = this.fragment;
        // A disabled fragment ignores the click before the timestamp is read, so it does not block
        // other listeners.
        if (skinFragment.enabled) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - TimingState.startTime;
            if (elapsed < 0) {
                elapsed = -elapsed;
            }
            if (elapsed >= 300) {
                TimingState.startTime = currentTimeMillis;
                EventBus eventBus = EventBus.getInstance();
                eventBus.post(new ProgressEvent(skinFragment.selectedIndex, skinFragment.lastIndex));
            }
        }
    }
}
