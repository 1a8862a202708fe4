/*
 * Blends a touch-up layer over an image on the GPU: a fragment shader applies soft light, overlay
 * or vivid light per colour channel. It then mixes the result back into the base by strength times
 * the layer's alpha. applyBlend builds the blend filter lazily and caches its uniform locations.
 * It draws the input, with the layer as second texture, into a pooled target of the requested
 * size. It then releases the input, so the caller owns only the returned target.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import base.GlFilter;
import beauty.filter.BeautyResources;
import beauty.filter.TouchUpProperty;
import factory.EffectFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

/**
 * Touch-up pass of the beauty pipeline: blends each region's touch-up layer (a BeautyResources
 * stage) over the image in soft light, overlay or vivid light, at the region's strength.
 */
public final class OverlayRenderer {
    /**
     * The ordinal is sent as the shader's blendMode uniform (0 soft light, 1 overlay, 2 vivid
     * light), so reordering these constants changes which blend is drawn.
     */
    public enum BlendMode {
        SOFT_LIGHT,
        OVERLAY,
        VIVID_LIGHT
    }

    /**
     * The blend weight is clamp(abs(strength), 0, 1) times the layer's alpha, so a negative
     * strength acts like a positive one, and a transparent layer pixel leaves the base unchanged;
     * for example, strength 0.6 with layer alpha 0.5 gives weight 0.3. The base alpha is kept, and
     * vivid light floors its divisors at 0.0001 so a layer value of 0 or 1 does not divide by
     * zero.
     */
    private static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform int blendMode;\n"
            + "uniform float strength;\n"
            + "float softLight(float b, float s) {\n"
            + "    return s < 0.5 ? b - (1.0 - 2.0 * s) * b * (1.0 - b)\n"
            + "        : b + (2.0 * s - 1.0) * ((b <= 0.25 ? ((16.0 * b - 12.0) * b + 4.0) * b : sqrt(b)) - b);\n"
            + "}\n"
            + "float overlay(float b, float s) {\n"
            + "    return b < 0.5 ? 2.0 * b * s : 1.0 - 2.0 * (1.0 - b) * (1.0 - s);\n"
            + "}\n"
            + "float vividLight(float b, float s) {\n"
            + "    return s < 0.5 ? 1.0 - min(1.0, (1.0 - b) / max(2.0 * s, 0.0001))\n"
            + "        : min(1.0, b / max(2.0 * (1.0 - s), 0.0001));\n"
            + "}\n"
            + "float blendChannel(float b, float s) {\n"
            + "    if (blendMode == 1) return overlay(b, s);\n"
            + "    if (blendMode == 2) return vividLight(b, s);\n"
            + "    return softLight(b, s);\n"
            + "}\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 layer = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    vec3 blended = vec3(blendChannel(base.r, layer.r), blendChannel(base.g, layer.g), blendChannel(base.b, layer.b));\n"
            + "    gl_FragColor = vec4(mix(base.rgb, blended, clamp(abs(strength), 0.0, 1.0) * layer.a), base.a);\n"
            + "}";

    public final Context context;
    public TouchUpProperty touchUpProperty;
    public BeautyResources resources;
    /** The blend pass; the other passes are released with it by the pipeline. */
    public GlFilter blendFilter;
    public GlFilter maskFilter;
    public GlFilter mixFilter;
    public GlFilter copyFilter;
    public GlFilter outputFilter;
    /**
     * Both stay -1 until the blend filter is built; they are read from that same program so they
     * match it.
     */
    private int blendModeLocation = -1;
    private int strengthLocation = -1;

    public OverlayRenderer(Context context) {
        this.context = context;
    }

    /**
     * Blends layer over input into a new pooled target of width x height and releases input.
     * A disabled region or a missing layer returns input unchanged.
     */
    public RenderTarget2 applyBlend(RenderTarget2 input, boolean enabled, RenderTarget2 layer, float strength,
                                    BlendMode mode, int width, int height) {
        // Returns the input object itself, not released, so the caller still owns it on this path.
        if (!enabled || !GlUtils.isTargetValid(layer) || !GlUtils.isTargetValid(input)) {
            return input;
        }
        // Runs on the first call and whenever the filter is not ready, rebuilding it and
        // re-reading both uniform locations.
        if (!GlUtils.isFilterReady(blendFilter)) {
            EffectFilter filter = new EffectFilter(context, FRAGMENT_SHADER);
            filter.init();
            blendFilter = filter;
            blendModeLocation = GLES20.glGetUniformLocation(filter.programId, "blendMode");
            strengthLocation = GLES20.glGetUniformLocation(filter.programId, "strength");
        }
        EffectFilter filter = (EffectFilter) blendFilter;
        RenderTarget2 output = FramebufferPool.getInstance(context).obtain(width, height);
        // The output framebuffer and viewport are set before drawing so the pass renders into the
        // output at width by height.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);
        filter.onOutputSizeChanged(width, height);
        filter.setSecondTexture(layer.textureIds[0], true);
        filter.setInteger(blendModeLocation, mode.ordinal());
        filter.setFloat(strength, strengthLocation);
        filter.onDraw(input.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // Rebinds the default framebuffer so later GL drawing does not land in the output target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The input is released only after the draw, which samples its texture; after this the
        // caller must use only the returned target.
        input.release();
        return output;
    }
}
