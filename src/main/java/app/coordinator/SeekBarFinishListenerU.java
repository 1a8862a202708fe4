/*
 * Seek-bar listener that calls FeedbackHelper.performFeedback with the reshape fragment's current
 * context each time the user finishes dragging the bar.
 */
package app.coordinator;

import app.image.FeedbackHelper;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class SeekBarFinishListenerU implements BubbleSeekBar.OnSeekFinishedListener {
    public final CoordinatorReshapeFragment owner;

    public SeekBarFinishListenerU(CoordinatorReshapeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSeekFinished() {
        FeedbackHelper.performFeedback(owner.getContext());
    }

}
