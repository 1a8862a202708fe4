/*
 * A filter group that holds source, overlay, enhance and renderer filters, along with an input
 * texture and a ToolsProperty helper. ensureInstance reuses an existing chain or builds and
 * initializes a new one. Each draw first feeds the source filter the frame texture and the input
 * texture, when that texture is valid, and then lets the group draw. release frees the group, then
 * each filter, then the texture.
 */
package gl.effects;

import android.content.Context;

import java.nio.FloatBuffer;

import app.edit.ToolsProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.sticker.view.CurveFilterBuilder;
import base.FilterGroup;
import base.GlFilter;

public final class EffectChain extends FilterGroup {

    public ToolsProperty helper;
    public GlTextureInfo inputTexture;

    public CurveFilterBuilder sourceFilter;
    public OverlayFilter overlayFilter;
    public EnhanceFilter enhanceFilter;
    public GlFilter renderer;

    public EffectChain(final Context context) {
        super(context);
    }

    /**
     * A non-null chain is returned unchanged. A new chain gets a fresh helper and input texture,
     * and init runs before it is returned.
     */
    public static EffectChain ensureInstance(final Context context, final EffectChain chain) {
        if (GlUtils.isNotNull(chain)) {
            return chain;
        }
        final EffectChain effectChain = new EffectChain(context);
        effectChain.helper = new ToolsProperty();
        effectChain.inputTexture = new GlTextureInfo();
        effectChain.init();
        return effectChain;
    }

    @Override
    public final void release() {
        // The group is released first. Each filter is then destroyed only if it exists, and the
        // field is cleared so a second release skips it.
        super.release();
        if (GlUtils.isNotNull(enhanceFilter)) {
            GlUtils.destroy(enhanceFilter);
            enhanceFilter = null;
        }
        if (GlUtils.isNotNull(overlayFilter)) {
            GlUtils.destroy(overlayFilter);
            overlayFilter = null;
        }
        if (GlUtils.isNotNull(sourceFilter)) {
            GlUtils.destroy(sourceFilter);
            sourceFilter = null;
        }
        if (GlUtils.isNotNull(renderer)) {
            GlUtils.destroy(renderer);
            renderer = null;
        }
        GlUtils.releaseTexture(inputTexture);
        helper = null;
    }

    @Override
    public final void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        final GlTextureInfo texture;
        final GlTextureInfo inputTexture = texture = this.inputTexture;
        // The source filter must be set whenever the input texture is valid, because it is used
        // here without a null check.
        if (GlUtils.isValid(texture)) {
            sourceFilter.setInputTexture(textureId, true);
            sourceFilter.setLookupTexture(inputTexture.texId);
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
