package app.ui.edit;

import android.opengl.GLSurfaceView;

import com.alnolix.midaza.databinding.ActivityAiEditBinding;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import app.editor2.GlContextProvider;
import app.ui.view.ViewVisibilityUtils;

/**
 * Posted to the UI thread by AiEditConfigCallback (kind 1) once the AI edit screen's renderer is
 * built: shows the surface view and attaches the screen's GlContextProvider as its renderer, drawing
 * only when asked (as DeferredTask does for ImageEditActivity).
 */
public final class DeferredRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ImageAIEditActivity activity = (ImageAIEditActivity) this.target;
        ActivityAiEditBinding binding = activity.binding;
        // Captures (pendingFrame) go to this screen's renderer, as DeferredTask sets it for the editor.
        app.capture2.CaptureHolder.renderer = activity.gridModel;
        ViewVisibilityUtils.show(binding.surfaceview);
        binding.surfaceview.setRenderer(GlContextProvider.getInstance(activity));
        // The render mode can only be set after setRenderer.
        binding.surfaceview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
