/*
 * Seek-bar listener that calls FeedbackHelper.performFeedback with the context of the
 * CoordinatorBodyFragment at the moment a drag on the bar ends.
 */
package app.coordinator;

import app.image.FeedbackHelper;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class SeekBarFinishListenerM implements BubbleSeekBar.OnSeekFinishedListener {
    public final CoordinatorBodyFragment owner;

    public SeekBarFinishListenerM(CoordinatorBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSeekFinished() {
        FeedbackHelper.performFeedback(owner.getContext());
    }

}
