/*
 * Recomputes the AI edit touch layout from the root view's current size. It updates FaceEngine's
 * shared viewSize and calls updateTouchLayout, using the current editor's speed as the scale.
 */
package app.activity.callbacks;

import com.alnolix.midaza.databinding.ActivityAiEditBinding;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import app.edit2.FaceEngine;
import app.geom.IntSize;
import app.model2.Scene;

public final class AiLayoutRunnable implements Runnable {
    public final ImageAIEditActivity activity;

    public AiLayoutRunnable(ImageAIEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int width = this.activity.binding.rootView.getWidth();
        int height = this.activity.binding.rootView.getHeight();
        // Until the root view has been laid out its size is 0, and the task does nothing.
        if(width <= 0 || height <= 0) {
            return;
        }

        Scene currentItem = this.activity.getEditViewModel().getCurrentEditor();
        // The scale falls back to 1.0 when no editor is current.
        float scale = currentItem != null ? currentItem.settings.speed : 1.0f;
        FaceEngine engine = FaceEngine.Companion.getInstance();
        IntSize viewSize = engine.viewSize;
        // A new IntSize is assigned only when the size has changed, so an unchanged layout keeps
        // the existing object.
        if(viewSize.width != width || viewSize.height != height) {
            engine.viewSize = new IntSize(width, height);
        }

        this.activity.updateTouchLayout(width, height, scale, true);
    }
}
