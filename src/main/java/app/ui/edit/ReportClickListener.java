/*
 * Debounced click handler for the relight screen that posts ProgressEvent(23, -1) when the
 * fragment can edit now.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.events.model.ProgressEvent;

public final class ReportClickListener implements View.OnClickListener {
    public final RelightFragment owner;

    public ReportClickListener(RelightFragment relightFragment) {
        this.owner = relightFragment;
    }

    @Override
    public final void onClick(View view) {
        long l = System.currentTimeMillis();
        // The 300 ms window uses the shared TimingState.startTime. That time is updated even when
        // canEditNow then fails.
        if (Math.abs(l - TimingState.startTime) >= 300L) {
            TimingState.startTime = l;
            if (this.owner.canEditNow()) {
                app.events.EventBus.getInstance().post(new ProgressEvent(23, -1));
            }
        }
    }
}
