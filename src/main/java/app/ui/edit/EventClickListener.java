/*
 * Posts a progress event with values 25 and -1 from the brush screen, limited to one post per 300
 * ms.
 */
package app.ui.edit;

import android.view.View;
import com.alnolix.midaza.utils.normal.TimingState;
import app.events.model.ProgressEvent;
import app.events.EventBus;

public final class EventClickListener implements View.OnClickListener {
    public final BrushFragment host;
    public EventClickListener(BrushFragment host) { this.host = host; }
    @Override public void onClick(View view) {
        long now = System.currentTimeMillis();
        // The 300 ms window is kept in TimingState.startTime, which other listeners share. The
        // window restarts even when wasShown is false, so with clicks at 1000 and 1200 ms at most
        // one event is posted.
        if (Math.abs((((now)) - (TimingState.startTime))) >= 300L) {
            TimingState.startTime = now;
            boolean ready = host.wasShown;
            if (ready) {
                EventBus bus = EventBus.getInstance();
                ProgressEvent event = new ProgressEvent(25, -1);
                bus.getClass();
                EventBus.post(event);
            }
        }
    }
}
