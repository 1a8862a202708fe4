/*
 * Seek-bar listener that calls FeedbackHelper.performFeedback with the owning adjust fragment's
 * context, read at that moment, each time the user finishes a drag.
 */
package app.coordinator;

import app.image.FeedbackHelper;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class CropSeekBarFinishListener implements BubbleSeekBar.OnSeekFinishedListener {
    public final CoordinatorAdjustFragment owner;

    public CropSeekBarFinishListener(CoordinatorAdjustFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSeekFinished() {
        FeedbackHelper.performFeedback(owner.getContext());
    }
}
