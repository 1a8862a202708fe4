package t7;

import android.content.Context;

import org.renrerix.suit.LottieWidgetEngine;

import base.GlFilter;
import gpu.GlRenderer;

/**
 * State of the editor's animated-item pass: [drawer] draws the frame with the engine's output over
 * it into a pooled buffer, [filter] and [glRenderer] copy that back onto the frame.
 */
public class LottieOverlayRenderer {
    public final Context context;
    public final GlRenderer glRenderer;
    public int width;
    public int height;
    public GlFilter filter;
    public LottieWidgetEngine engine;
    public LottieFrameDrawer drawer;

    public LottieOverlayRenderer(Context context) {
        this.context = context;
        this.glRenderer = GlRenderer.getInstance(context);
    }
}
