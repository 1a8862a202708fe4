/*
 * Seek-bar listener that calls FeedbackHelper.performFeedback with the AI enhance fragment's
 * current context when the user finishes a drag.
 */
package app.coordinator;

import app.image.FeedbackHelper;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class SeekBarFinishListener implements BubbleSeekBar.OnSeekFinishedListener {
    public final CoordinatorAiEnhanceFragment owner;

    public SeekBarFinishListener(CoordinatorAiEnhanceFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSeekFinished() {
        FeedbackHelper.performFeedback(owner.getContext());
    }
}
