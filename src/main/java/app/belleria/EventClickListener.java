/*
 * Debounces clicks through the static timestamp in TimingState and, for each accepted click, posts
 * a new PreviewEvent to the EventBus singleton.
 */
package app.belleria;

import android.view.View;

import app.events.EventBus;
import app.events.model.PreviewEvent;

import com.alnolix.midaza.utils.normal.TimingState;

public final class EventClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Ignore clicks within 300 ms of the previous one
        long currentTime = System.currentTimeMillis();
        // Math.abs also rejects a stored timestamp later than now, such as after a clock change.
        if (Math.abs(currentTime - TimingState.startTime) < 300L) {
            return;
        }
        // Only accepted clicks update the timestamp, so rapid tapping still fires at most once per
        // 300 ms.
        TimingState.startTime = currentTime;
        EventBus.getInstance().post(new PreviewEvent());
    }
}
