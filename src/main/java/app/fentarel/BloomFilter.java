/*
 * Builds a bloom layer for a filter group. Two blur filters each draw sourceTexture into a
 * separate target, and a GuideBounds pass merges the two into bloomResult, which is then kept
 * across frames. Each frame, bloomResult is drawn with maskTexture as a second texture through an
 * AlphaMaskBlendFilter, then through an AlphaFilter whose alpha comes from settings.mStrength.
 * That result is handed to outputPass as its second texture before the group's own draw. Helper
 * filters are created on first use inside onDraw, and onDestroy destroys them and nulls their
 * fields.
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

public final class BloomFilter extends FilterGroup {
    public String vertexShader;
    public String fragmentShader;
    public GlTextureInfo maskTexture;

    /**
     * Merged blur of sourceTexture. It is built once in onDraw, read by the passes of every later
     * frame, and released only in onDestroy.
     */
    public RenderTarget2 bloomResult;
    /**
     * Per-frame output of the tint and alpha passes. It is obtained in onDraw, given to
     * outputPass, and released after super.onDraw in the same call.
     */
    public RenderTarget2 blurredResult;
    public AlphaMaskBlendFilter tintPass;
    public EyeDetailsProperty settings;
    public AlphaFilter tintBuffer;
    public HorizontalFlipFilter verticalBlur;
    public FaceDetectProperty colorPass;
    public GlTextureInfo sourceTexture;
    /**
     * The four coordinate fields are read only by blurPass and are separate from the buffers
     * passed to onDraw under the same names; onDestroy nulls them.
     */
    public FloatBuffer texCoords;
    public BlurFilter horizontalBlur;
    public GlFilter extraFilter;
    public PremultipliedOverBlendFilter outputPass;
    public FloatBuffer vertexCoords;
    public FloatBuffer flipVertexCoords;
    public GuideBounds combiner;
    public FloatBuffer flipTexCoords;

    public BloomFilter(Context ctx) {
        super(ctx);
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy runs first. Each helper filter is then destroyed only if it reports
        // ready or initialised, and its field is nulled.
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
        // Textures are released with no check, unlike the filters above. blurredResult is not
        // handled here because onDraw releases it every frame.
        GlUtils.releaseTexture(sourceTexture);
        GlUtils.releaseTexture(maskTexture);
        if (GlUtils.isTargetValid(bloomResult)) {
            bloomResult.release();
            bloomResult = null;
        }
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
            // The size is set before init here and set again before each draw below, so the
            // current outputWidth and outputHeight always apply.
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
        // The alpha is refreshed every frame from settings.mStrength, so a strength change takes
        // effect without rebuilding the filter.
        if (GlUtils.isFilterReady(tintBuffer)) {
            tintBuffer.setAlpha(settings.mStrength);
        }
        // The combined blur is built once and reused by later frames
        if (!GlUtils.isTargetValid(bloomResult)) {
            // With no valid sourceTexture both targets stay null and the merge is skipped.
            // bloomResult then stays invalid, so the build is tried again on the next frame.
            RenderTarget2 blurH = null;
            RenderTarget2 blurV = null;
            if (GlUtils.isTextureValid(sourceTexture)) {
                blurH = blurPass(true);
                blurV = blurPass(false);
            }
            if (GlUtils.isTargetValid(blurH) && GlUtils.isTargetValid(blurV)) {
                // texH is drawn as the combiner's primary input and texV as its second texture.
                // Both source targets are released once fboB holds the merge.
                int texH = blurH.textureIds[0];
                int texV = blurV.textureIds[0];
                RenderTarget2 fboB = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
                GLES20.glBindFramebuffer(36160, fboB.framebufferIds[0]);
                combiner.setOutputSize(outputWidth, outputHeight);
                combiner.setSecondTexture(texV, true);
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                combiner.onDraw(texH, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
                bloomResult = fboB;
                blurH.release();
                blurV.release();
            }
        }
        if (GlUtils.isTargetValid(bloomResult)) {
            int texIn = bloomResult.textureIds[0];
            // maskTexture is read without a validity check, so it must be set whenever bloomResult
            // is valid.
            int texMask = maskTexture.texId;
            // Two passes run per frame. The tint pass draws bloomResult with the mask into fboC,
            // then the alpha pass draws fboC into fboD, and fboC is released once fboD holds the
            // output.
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
            RenderTarget2 fboD = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(36160, fboD.framebufferIds[0]);
            tintBuffer.outputWidth = outputWidth;
            tintBuffer.outputHeight = outputHeight;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            tintBuffer.onDraw(texFinal, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            blurredResult = fboD;
            fboC.release();
        }
        if (GlUtils.isTargetValid(blurredResult)) {
            // outputPass takes the processed bloom as its second texture. super.onDraw still draws
            // the untouched inputTexture as the group's primary input.
            outputPass.setSecondTexture(blurredResult.textureIds[0], true);
        }
        super.onDraw(inputTexture, vertexCoords, texCoords);
        // blurredResult is released only after the group draw has sampled it.
        if (GlUtils.isTargetValid(blurredResult)) {
            blurredResult.release();
        }
    }

    /**
     * Draws sourceTexture at output size into a new pool target and returns it; the caller
     * releases it. When horizontal is true, horizontalBlur draws with the vertexCoords and
     * flipVertexCoords fields. Otherwise verticalBlur gets texCoords as its vertex buffer and
     * flipTexCoords as its texture buffer. sourceTexture is not checked here, so callers check it
     * first, as onDraw does.
     */
    public final RenderTarget2 blurPass(boolean horizontal) {
        GlTextureInfo tex = sourceTexture;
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
            // The target is cleared to transparent black before drawing, so no earlier contents
            // survive under the blur.
            GLES20.glClear(16640);
            horizontalBlur.draw(inputTex, vCords, tCords);
            // Binding framebuffer 0 afterwards makes later draws go to the default framebuffer
            // unless they bind their own.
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
            GLES20.glBindFramebuffer(36160, 0);
            return fbo;
        }
    }
}
