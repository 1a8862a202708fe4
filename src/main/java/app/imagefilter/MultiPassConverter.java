/*
 * Composites a mask layer over the input texture in five GPU passes, each drawn into a
 * width-by-height framebuffer from the shared FramebufferPool. The passes are, in order: a
 * gradient built from the mask paths; a pass combining that gradient with the input; a pass
 * combining the result with the colorMatrix texture; an alpha pass into a cleared target; and a
 * premultiplied-over blend onto the input, which the GlRenderer then copies into the caller's
 * framebuffer. Each intermediate target is released once the next pass has read it, so at most two
 * are held at a time. resize creates the pass filters it manages and gives them the size.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.edit.MaskProperty2;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.AlphaMaskBlendFilter;
import app.filter.gpu.GradientFilter;
import app.filter.gpu.PremultipliedOverBlendFilter;
import app.filter.gpu.SimpleFilter;
import base.GlFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class MultiPassConverter extends ContextFilter {

    public MaskProperty2 shaderFilter;
    public GradientFilter blurFilter;
    public AlphaMaskBlendFilter sharpenFilter;
    public SimpleFilter lutFilter;
    public GlFilter baseFilter;
    public PremultipliedOverBlendFilter toneFilter;
    public AlphaFilter maskFilter;
    public GlFilter outputFilter;
    public GlTextureInfo colorMatrix;
    public final GlRenderer pool;

    public MultiPassConverter(Context context) {
        super(context);
        pool = GlRenderer.create(context);
    }

    @Override
    public final boolean convert(int textureId, int outputFbo) {
        final MaskProperty2 state = shaderFilter;
        // When there is no mask state, its bitmap is unusable or the colorMatrix texture is
        // invalid, nothing is drawn and false is returned, leaving the caller's framebuffer
        // untouched.
        if (state == null || !ImageUtils.isValid(state.bitmap) || !GlUtils.isTextureValid(colorMatrix)) {
            return false;
        }

        final FloatBuffer vertexBuffer = GlQuadBuffers.VERTEX_BUFFER;
        final FloatBuffer textureBuffer = GlQuadBuffers.TEXTURE_BUFFER;

        final RenderTarget2 gradientTarget = FramebufferPool.getInstance(context).obtain(width, height);
        GlUtils.bindFramebuffer(gradientTarget.framebufferIds[0]);

        GLES20.glViewport(0, 0, width, height);

        // The gradient pass takes its colours from the mask state's paths and samples the input
        // texture.
        blurFilter.setGradientColors(shaderFilter.paths);
        blurFilter.outputFramebuffer = gradientTarget.framebufferIds[0];
        blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);

        RenderTarget2 lutTarget = FramebufferPool.getInstance(context).obtain(width, height);
        GlUtils.bindFramebuffer(lutTarget.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);

        // The gradient texture is bound as the second input, so this pass reads both the original
        // input and the gradient; the gradient target is therefore free right after.
        lutFilter.setInputTexture(gradientTarget.textureIds[0], true);
        lutFilter.outputFramebuffer = lutTarget.framebufferIds[0];
        lutFilter.onDraw(textureId, vertexBuffer, textureBuffer);

        gradientTarget.release();

        if (GlUtils.isTextureValid(colorMatrix)) {

            final RenderTarget2 sharpenTarget = FramebufferPool.getInstance(context).obtain(width, height);

            GlUtils.bindFramebuffer(sharpenTarget.framebufferIds[0]);

            GLES20.glViewport(0, 0, width, height);

            // The colorMatrix texture is the second input and the previous result is the first.
            // Afterwards lutTarget is repointed so the following pass reads the newest result.
            sharpenFilter.setInputTexture(colorMatrix.texId, true);
            sharpenFilter.outputFramebuffer = sharpenTarget.framebufferIds[0];
            sharpenFilter.onDraw(lutTarget.textureIds[0], vertexBuffer, textureBuffer);

            lutTarget.release();
            lutTarget = sharpenTarget;
        }

        final RenderTarget2 maskTarget = FramebufferPool.getInstance(context)
                .obtain(width, height);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, maskTarget.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);
        // A pooled framebuffer may still hold earlier pixels, so it is cleared to transparent
        // black before the alpha pass draws.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Both the premultiplied field and its uniform are switched off before drawing, and the
        // layer's opacity comes from the mask state's alpha.
        maskFilter.premultiplied = false;
        maskFilter.setInteger(maskFilter.premultipliedLocation, 0);
        maskFilter.setAlpha(shaderFilter.alpha);
        maskFilter.outputFramebuffer = maskTarget.framebufferIds[0];
        maskFilter.onDraw(lutTarget.textureIds[0], vertexBuffer, textureBuffer);

        lutTarget.release();

        final RenderTarget2 blendTarget = FramebufferPool.getInstance(context).obtain(width, height);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendTarget.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The masked layer is the second input and the untouched input texture is the first, so
        // the blend combines the layer with the original source.
        toneFilter.setInputTexture(maskTarget.textureIds[0], true);
        toneFilter.outputFramebuffer = blendTarget.framebufferIds[0];
        toneFilter.onDraw(textureId, vertexBuffer, textureBuffer);

        maskTarget.release();

        // The final copy into the caller's framebuffer goes through the GlRenderer using the plain
        // outputFilter.
        pool.render(outputFilter, blendTarget.textureIds[0], outputFbo, vertexBuffer, textureBuffer);

        blendTarget.release();

        return true;
    }

    @Override
    public final void resize(int width, int height) {
        // A same-size call returns at once, so filters are only created on a resize that changes
        // the size.
        if (this.width == width && this.height == height) {
            return;
        }

        if (sharpenFilter == null) {
            sharpenFilter = new AlphaMaskBlendFilter(context);
            sharpenFilter.onInit();
        }

        if (baseFilter == null) {
            baseFilter = new GlFilter(context);
            baseFilter.onInit();
        }

        if (maskFilter == null) {
            maskFilter = new AlphaFilter(context);
            maskFilter.onInit();
        }
        maskFilter.width = this.width;
        maskFilter.height = this.height;

        if (blurFilter == null) {
            blurFilter = new GradientFilter(context);
            blurFilter.onInit();
        }

        if (toneFilter == null) {
            toneFilter = new PremultipliedOverBlendFilter(context);
            toneFilter.onInit();
        }

        if (outputFilter == null) {
            outputFilter = new GlFilter(context);
            outputFilter.onInit();
        }

        // Only two filters receive onOutputSizeChanged; the rest just have their width and height
        // fields set. The converter's own size is stored last.
        sharpenFilter.onOutputSizeChanged(width, height);
        baseFilter.width = width;
        baseFilter.height = height;
        blurFilter.width = width;
        blurFilter.height = height;
        toneFilter.onOutputSizeChanged(width, height);
        maskFilter.width = width;
        maskFilter.height = height;
        outputFilter.width = width;
        outputFilter.height = height;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void release() {
        // Each filter is released only while it is alive and is then nulled, so a later resize
        // builds a fresh one.
        if (GlUtils.isAlive(sharpenFilter)) {
            GlUtils.release(sharpenFilter);
            sharpenFilter = null;
        }
        if (GlUtils.isAlive(blurFilter)) {
            GlUtils.release(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isAlive(lutFilter)) {
            GlUtils.release(lutFilter);
            lutFilter = null;
        }
        if (GlUtils.isAlive(baseFilter)) {
            GlUtils.release(baseFilter);
            baseFilter = null;
        }
        if (GlUtils.isAlive(toneFilter)) {
            GlUtils.release(toneFilter);
            toneFilter = null;
        }
        if (GlUtils.isAlive(maskFilter)) {
            GlUtils.release(maskFilter);
            maskFilter = null;
        }
        if (GlUtils.isAlive(outputFilter)) {
            GlUtils.release(outputFilter);
            outputFilter = null;
        }

        GlUtils.releaseTexture(colorMatrix);
        // Zeroing the size makes the next resize pass its same-size check, even when it is called
        // with the previous dimensions.
        this.width = 0;
        this.height = 0;
    }
}
