/*
 * Forwards size changes from ViewSizeTracker to a layout pass for the AI edit screen.
 */
package app.activity.callbacks;

import com.alnolix.midaza.databinding.ActivityAiEditBinding;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import layout.ViewSizeTracker;

public final class AIEditSizeListener implements ViewSizeTracker.SizeListener {
    public final ImageAIEditActivity activity;

    public AIEditSizeListener(ImageAIEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // The width and height are ignored, because AiLayoutRunnable rereads the root view's size
        // when the posted task runs.
        this.activity.binding.rootView.post(new AiLayoutRunnable(this.activity));
    }
}
