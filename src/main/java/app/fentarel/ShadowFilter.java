/*
 * Builds a shadow layer for a filter group from sourceTexture. On the first frame with a valid
 * sourceTexture, two blur filters draw it into separate targets, and a GuideBounds pass merges
 * them into maskResult, which is then kept. Each frame, maskResult is drawn with maskTexture as a
 * second texture through an AlphaMaskBlendFilter, then through an AlphaFilter set from
 * settings.mStrength, giving shadowResult. shadowResult is passed to outputPass as its second
 * texture for the group draw, then released and nulled right after. When it is missing, the group
 * draws the input with no shadow set.
 */
package app.fentarel;

import android.content.Context;
import android.opengl.GLES20;

import base.FilterGroup;
import base.GlFilter;
import app.edit.FaceDetectProperty;
import factory.BlurFilter;
import factory.HorizontalFlipFilter;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.AlphaMaskBlendFilter;
import app.filter.gpu.PremultipliedOverBlendFilter;
import geometry2.GlQuadBuffers;
import app.gl.GlUtils;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import app.filter.EyeDetailsProperty;
import app.gl2.GlTextureInfo;

import java.nio.FloatBuffer;

public final class ShadowFilter extends FilterGroup {
    public AlphaFilter tintBuffer;
    public EyeDetailsProperty settings;
    /**
     * Merged blur of sourceTexture. It is kept across frames and released only in onDestroy.
     */
    public RenderTarget2 maskResult;
    public HorizontalFlipFilter verticalBlur;
    /**
     * Lives only within one onDraw call: it is set after the alpha pass, then released and nulled
     * after the group draw.
     */
    public RenderTarget2 shadowResult;
    public FaceDetectProperty colorPass;
    public GlFilter extraFilter;
    /**
     * The four coordinate fields are read only by shadowPass and are separate from the buffers
     * passed to onDraw; onDestroy nulls them.
     */
    public FloatBuffer vertexCoords;
    public AlphaMaskBlendFilter tintPass;
    public FloatBuffer texCoords;
    public FloatBuffer flipVertexCoords;
    public String fragmentShader;
    public String vertexShader;
    public GlTextureInfo maskTexture;
    public PremultipliedOverBlendFilter outputPass;
    public GuideBounds combiner;
    public GlTextureInfo sourceTexture;
    public FloatBuffer flipTexCoords;
    public BlurFilter horizontalBlur;

    public ShadowFilter(Context ctx) {
        super(ctx);
    }

    @Override
    public final void onDestroy() {
        // Filters and targets are freed and nulled only when they report ready or valid, while the
        // two textures are released with no check.
        super.onDestroy();
        if (GlUtils.isFilterReady(combiner)) {
            GlUtils.destroyFilter(combiner);
            combiner = null;
        }
        if (GlUtils.isFilterReady(tintPass)) {
            GlUtils.destroyFilter(tintPass);
            tintPass = null;
        }
        if (GlUtils.isFilterReady(tintBuffer)) {
            GlUtils.destroyFilter(tintBuffer);
            tintBuffer = null;
        }
        if (GlUtils.isFilterReady(outputPass)) {
            GlUtils.destroyFilter(outputPass);
            outputPass = null;
        }
        if (GlUtils.isFilterReady(extraFilter)) {
            GlUtils.destroyFilter(extraFilter);
            extraFilter = null;
        }
        if (GlUtils.isInitialized(horizontalBlur)) {
            horizontalBlur.destroy();
            horizontalBlur = null;
        }
        if (GlUtils.isInitialized(verticalBlur)) {
            verticalBlur.destroy();
            verticalBlur = null;
        }
        if (GlUtils.isTargetValid(maskResult)) {
            maskResult.release();
            maskResult = null;
        }
        if (GlUtils.isTargetValid(shadowResult)) {
            shadowResult.release();
            shadowResult = null;
        }
        GlUtils.releaseTexture(sourceTexture);
        GlUtils.releaseTexture(maskTexture);
        vertexShader = "";
        fragmentShader = "";
        vertexCoords = null;
        texCoords = null;
        flipVertexCoords = null;
        flipTexCoords = null;
    }

    @Override
    public final void onDraw(int inputTexture, FloatBuffer vertexCoords, FloatBuffer texCoords) {
        // Each helper is created and initialised only when its check fails, so later frames skip
        // these blocks.
        if (!GlUtils.isInitialized(horizontalBlur)) {
            horizontalBlur = new BlurFilter();
            horizontalBlur.init();
        }
        if (!GlUtils.isInitialized(verticalBlur)) {
            verticalBlur = new HorizontalFlipFilter();
            verticalBlur.init();
        }
        if (!GlUtils.isFilterReady(combiner)) {
            combiner = new GuideBounds(context);
            combiner.setOutputSize(outputWidth, outputHeight);
            combiner.init();
        }
        if (!GlUtils.isFilterReady(tintPass)) {
            tintPass = new AlphaMaskBlendFilter(context);
            tintPass.setOutputSize(outputWidth, outputHeight);
            tintPass.init();
        }
        if (!GlUtils.isFilterReady(tintBuffer)) {
            tintBuffer = new AlphaFilter(context);
            tintBuffer.outputWidth = outputWidth;
            tintBuffer.outputHeight = outputHeight;
            tintBuffer.init();
        }
        if (GlUtils.isFilterReady(tintBuffer)) {
            // The alpha is refreshed every frame, so a change to settings.mStrength applies
            // without rebuilding the filter.
            tintBuffer.setAlpha(settings.mStrength);
        }
        // The combined mask is built once and reused by later frames
        if (!GlUtils.isTargetValid(maskResult)) {
            // shadowPass returns null for an invalid sourceTexture. The merge is then skipped, and
            // it is tried again on a later frame.
            RenderTarget2 blurH = shadowPass(true);
            RenderTarget2 blurV = shadowPass(false);
            if (GlUtils.isTargetValid(blurH) && GlUtils.isTargetValid(blurV)) {
                int texH = blurH.textureIds[0];
                int texV = blurV.textureIds[0];
                RenderTarget2 fboB = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
                GLES20.glBindFramebuffer(36160, fboB.framebufferIds[0]);
                combiner.setOutputSize(outputWidth, outputHeight);
                // texV is the combiner's second texture and texH its primary input. Both are
                // released once fboB holds the merge, which maskResult keeps until onDestroy.
                combiner.setSecondTexture(texV, true);
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                combiner.onDraw(texH, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
                maskResult = fboB;
                blurH.release();
                blurV.release();
            }
        }
        if (GlUtils.isTargetValid(maskResult)) {
            int texIn = maskResult.textureIds[0];
            // maskTexture is read without a check, so it must be set whenever maskResult is valid.
            int texMask = maskTexture.texId;
            RenderTarget2 fboC = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(36160, fboC.framebufferIds[0]);
            tintPass.setSecondTexture(texMask, true);
            tintPass.setOutputSize(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            tintPass.onDraw(texIn, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            int texFinal = fboC.textureIds[0];
            // The alpha pass draws the masked result from fboC into fboD, and fboC is released
            // once fboD holds the output.
            RenderTarget2 fboD = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(36160, fboD.framebufferIds[0]);
            tintBuffer.outputWidth = outputWidth;
            tintBuffer.outputHeight = outputHeight;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            tintBuffer.onDraw(texFinal, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            shadowResult = fboD;
            fboC.release();
        }
        if (GlUtils.isTargetValid(shadowResult)) {
            // outputPass gets a second texture only on this branch. Both branches draw
            // inputTexture as the group's primary input.
            outputPass.setSecondTexture(shadowResult.textureIds[0], true);
            super.onDraw(inputTexture, vertexCoords, texCoords);
            if (GlUtils.isTargetValid(shadowResult)) {
                // Nulling after release means the next frame starts without a shadowResult and
                // builds a new one from maskResult.
                shadowResult.release();
                shadowResult = null;
            }
        } else {
            super.onDraw(inputTexture, vertexCoords, texCoords);
        }
    }

    /**
     * Draws sourceTexture at output size into a new pool target, or returns null when the texture
     * is invalid. When horizontal is true, horizontalBlur uses the vertexCoords and
     * flipVertexCoords fields. Otherwise verticalBlur uses texCoords and flipTexCoords. The caller
     * releases the result.
     */
    public final RenderTarget2 shadowPass(boolean horizontal) {
        GlTextureInfo tex = sourceTexture;
        if (!GlUtils.isTextureValid(tex)) {
            return null;
        }
        if (horizontal) {
            int inputTex = tex.texId;
            int width = outputWidth;
            int height = outputHeight;
            FloatBuffer vCords = vertexCoords;
            FloatBuffer tCords = flipVertexCoords;
            RenderTarget2 fbo = FramebufferPool.getInstance(context).obtain(width, height);
            GLES20.glBindFramebuffer(36160, fbo.framebufferIds[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            // Clearing to transparent black before drawing wipes any earlier contents of the
            // target.
            GLES20.glClear(16640);
            horizontalBlur.draw(inputTex, vCords, tCords);
            GLES20.glBindFramebuffer(36160, 0);
            return fbo;
        } else {
            int inputTex = tex.texId;
            int width = outputWidth;
            int height = outputHeight;
            FloatBuffer vCords = texCoords;
            FloatBuffer tCords = flipTexCoords;
            RenderTarget2 fbo = FramebufferPool.getInstance(context).obtain(width, height);
            GLES20.glBindFramebuffer(36160, fbo.framebufferIds[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            verticalBlur.draw(inputTex, vCords, tCords);
            // Framebuffer 0 is rebound after drawing, so later draws do not land in this target by
            // accident.
            GLES20.glBindFramebuffer(36160, 0);
            return fbo;
        }
    }
}
