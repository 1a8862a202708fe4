/*
 * Holder for a renderer, a context and one skin-smoothing filter; BeautyRenderer.onDestroy
 * destroys that filter when it is ready.
 */
package app.beauty;

import android.content.Context;

import app.filter.gpu.HighPassSkinSmoothingFilter;
import gpu.GlRenderer;

public final class PipelineResources {
    public GlRenderer renderer;
    public Context context;
    public HighPassSkinSmoothingFilter effect;
}
