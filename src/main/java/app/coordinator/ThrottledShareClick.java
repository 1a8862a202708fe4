/*
 * Click listener that posts a fresh PreviewEvent to the EventBus instance, unless less than 300 ms
 * have passed since the shared TimingState stamp.
 */
package app.coordinator;

import android.view.View;

import app.events.model.PreviewEvent;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledShareClick implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            app.events.EventBus.getInstance().post(new PreviewEvent());
        }
    }

}
