/*
 * Seek-bar listener that calls FeedbackHelper.performFeedback with the preset fragment's current
 * context each time a drag on the bar ends.
 */
package app.coordinator;

import app.image.FeedbackHelper;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class EditSeekBarFinishListener implements BubbleSeekBar.OnSeekFinishedListener {
    public final PresetFragment owner;

    public EditSeekBarFinishListener(PresetFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSeekFinished() {
        FeedbackHelper.performFeedback(owner.getContext());
    }
}
