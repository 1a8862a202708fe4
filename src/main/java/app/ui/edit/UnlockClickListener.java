/*
 * Posts a pro unlock event carrying the unlock view's source. Clicks within 300 ms of the last
 * click stored in the shared TimingState.startTime are dropped.
 */
package app.ui.edit;

import android.view.View;
import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.widget.unlock.UnlockView;
import app.events.model.ProUnlockEvent;
import app.events.EventBus;

public final class UnlockClickListener implements View.OnClickListener {
    public final UnlockView view;
    public UnlockClickListener(UnlockView view) { this.view = view; }
    @Override public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Because of Math.abs, a click is also dropped when the clock reads up to 300 ms before
        // the stored time.
        if (Math.abs((((now)) - (TimingState.startTime))) < 300L) { return; }
        TimingState.startTime = now;
        EventBus bus = EventBus.getInstance();
        ProUnlockEvent unlockEvent = new ProUnlockEvent(view.getProUnlockFrom());
        bus.getClass();
        EventBus.post(unlockEvent);
    }
}
