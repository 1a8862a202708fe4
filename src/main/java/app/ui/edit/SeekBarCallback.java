/*
 * Seek bar touch listener that forwards each touch feedback callback to FeedbackHelper with the
 * owning fragment's context.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import app.image.FeedbackHelper;

public final class SeekBarCallback implements BubbleSeekBar.OnTouchFeedbackListener {
    public final AiTouchFragment fragment;

    public SeekBarCallback(AiTouchFragment aiTouchFragment) {
        this.fragment = aiTouchFragment;
    }

    @Override // com.alnolix.midaza.widget.seekbar.BubbleSeekBar.OnTouchFeedbackListener
    public final void onTouchFeedback() {
        FeedbackHelper.performFeedback(this.fragment.getContext());
    }
}
