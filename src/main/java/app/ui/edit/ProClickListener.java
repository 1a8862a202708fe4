/*
 * Click handler for the reshape screen: when the fragment can handle clicks and the shared 300 ms
 * TimingState debounce allows it, it posts a ProgressEvent with the fixed values 5 and 5006 on the
 * event bus.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.events.EventBus;
import app.events.model.ProgressEvent;

public final class ProClickListener implements View.OnClickListener {
    public final ReshapeFragment fragment;

    public ProClickListener(ReshapeFragment bottomReshapeFragment) {
        this.fragment = bottomReshapeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReshapeFragment bottomReshapeFragment = this.fragment;
        // The fragment check comes first, so refused clicks don't restart the debounce window.
        if (bottomReshapeFragment.canHandleClick()) {
            long currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTimeMillis;
                EventBus eventBus = EventBus.getInstance();
                eventBus.post(new ProgressEvent(5, 5006));
            }
        }
    }
}
