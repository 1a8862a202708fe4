/*
 * An effect filter holding an overlay texture. release frees that texture after the base class's
 * release, and setTextureId only stores the id.
 */
package gl.effects;

import android.content.Context;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import factory.EffectFilter;

public final class OverlayFilter extends EffectFilter {

    public GlTextureInfo overlayTexture;
    public String label;

    public OverlayFilter(final Context context, final String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void release() {
        super.release();
        GlUtils.releaseTexture(overlayTexture);
    }

    @Override
    public final void setTextureId(final int id) {
        textureId = id;
    }
}
