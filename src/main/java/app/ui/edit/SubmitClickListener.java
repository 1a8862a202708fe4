/*
 * Click handler on the body edit screen. Once the fragment is ready and the shared 300 ms debounce
 * window has passed, it posts a ProgressEvent built from the fragment's guide coordinates.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.events.model.ProgressEvent;

public final class SubmitClickListener implements View.OnClickListener {
    public final BodyEditFragment owner;

    public SubmitClickListener(BodyEditFragment bodyEditFragment) {
        this.owner = bodyEditFragment;
    }

    @Override
    public final void onClick(View view) {
        BodyEditFragment bodyEditFragment = this.owner;
        // Readiness is checked before the debounce, so clicks made while not ready leave
        // TimingState.startTime unchanged.
        if (bodyEditFragment.ready) {
            long l = System.currentTimeMillis();
            if (Math.abs(l - TimingState.startTime) >= 300L) {
                TimingState.startTime = l;
                app.events.EventBus.getInstance().post(new ProgressEvent(bodyEditFragment.guideX, bodyEditFragment.guideY));
            }
        }
    }
}
