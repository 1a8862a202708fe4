/*
 * Starts brush processing only when three checks pass: the screen is shown, the click is outside
 * the shared 300 ms window, and no job is pending.
 */
package app.ui.edit;

import android.view.View;
import com.alnolix.midaza.utils.normal.TimingState;

public final class ProcessClickListener implements View.OnClickListener {
    public final BrushFragment host;
    public ProcessClickListener(BrushFragment host) { this.host = host; }
    @Override public void onClick(View view) {
        BrushFragment fragment = host;
        boolean ready = fragment.wasShown;
        if (!ready) return;
        long now = System.currentTimeMillis();
        if (Math.abs((((now)) - (TimingState.startTime))) < 300L) return;
        TimingState.startTime = now;
        boolean busy = fragment.getBrushViewModel().getPending();
        if (busy) return;
        // Preview views are released and pending is set before release is called, so a second
        // click finds pending true and returns.
        fragment.releasePreviewViews();
        fragment.getBrushViewModel().setPending(true);
        fragment.getBrushViewModel().release();
    }
}
