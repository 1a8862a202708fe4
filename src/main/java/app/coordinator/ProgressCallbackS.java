/*
 * Seek-bar listener that calls FeedbackHelper.performFeedback with the face adjust fragment's
 * current context when a drag ends.
 */
package app.coordinator;

import app.image.FeedbackHelper;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class ProgressCallbackS implements BubbleSeekBar.OnSeekFinishedListener {
    public final FaceAdjustFragment owner;

    public ProgressCallbackS(FaceAdjustFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSeekFinished() {
        FeedbackHelper.performFeedback(owner.getContext());
    }

}
