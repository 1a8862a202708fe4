/*
 * Renders an eye effect as a FilterGroup pass. The face texture is drawn twice, once through each
 * eye's mesh, and each copy is combined with that eye's mask. GuideBounds merges the two copies
 * into one texture that is cached across frames. Each frame that texture is redrawn with the
 * strength as alpha and handed to blendFilter before the group draws the frame. Masks, meshes,
 * face texture and parameters are public fields set by the caller; the filters are created lazily
 * in onDraw and released in onDestroy.
 */
package app.fentarel;

import android.content.Context;
import android.opengl.GLES20;

import app.edit.FaceDetectProperty;
import app.filter.EyeDetailsProperty;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.AlphaMaskBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.FilterGroup;
import base.GlFilter;
import factory.BlurFilter;
import factory.EffectFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class FentaRelRenderer extends FilterGroup {
    /**
     * Per-eye mask targets; unless both are valid, onDraw skips the eye pass and only the group
     * draws.
     */
    public RenderTarget2 leftMask;
    public RenderTarget2 rightMask;
    /**
     * Face texture sampled through the per-eye meshes; onDestroy releases it.
     */
    public GlTextureInfo sourceTexture;

    /**
     * Mesh vertex and texture-coordinate buffers for each eye, paired by side in renderSide and
     * nulled in onDestroy.
     */
    public FloatBuffer leftVertices;
    public FloatBuffer rightVertices;
    public FloatBuffer leftTexCoords;
    public FloatBuffer rightTexCoords;
    public String cacheKey;
    public EffectFilter blendFilter;
    public int currentMode;

    public EyeDetailsProperty effectParams;
    /**
     * Per-frame output of the alpha pass, released right after the group has drawn.
     */
    public RenderTarget2 result;
    /**
     * Merged two-eye texture, built once and reused every frame until onDestroy releases it, so
     * changes to the masks or meshes show only after a destroy.
     */
    public RenderTarget2 warpedLeft;

    public FaceDetectProperty meshSource;
    public GlFilter overlayStage;
    public GuideBounds maskFilter;
    public AlphaFilter overlayFilter;
    public BlurFilter renderer;
    public GpuEyeballMaskCreator fentaRelCreator;
    public AlphaMaskBlendFilter blurFilter;

    @Override
    public final void onDestroy() {
        // Group state goes first, then each lazily created filter, the mask creator and the
        // targets; each check skips members that were never created.
        super.onDestroy();
        if (GlUtils.isReady(this.maskFilter)) {
            GlUtils.releaseFilter(this.maskFilter);
            this.maskFilter = null;
        }

        if (GlUtils.isReady(this.overlayFilter)) {
            GlUtils.releaseFilter(this.overlayFilter);
            this.overlayFilter = null;
        }

        if (GlUtils.isSet(this.renderer)) {
            this.renderer.release();
            this.renderer = null;
        }

        // release GPU mask creator
        GpuEyeballMaskCreator creator;
        if ((creator = this.fentaRelCreator) != null) {
            creator.release();
            this.fentaRelCreator = null;
        }

        if (GlUtils.isRenderTargetValid(this.warpedLeft)) {
            this.warpedLeft.release();
            this.warpedLeft = null;
        }

        if (GlUtils.isReady(this.blendFilter)) {
            GlUtils.releaseFilter(this.blendFilter);
            this.blendFilter = null;
        }

        if (GlUtils.isReady(this.blurFilter)) {
            GlUtils.releaseFilter(this.blurFilter);
            this.blurFilter = null;
        }

        if (GlUtils.isRenderTargetValid(this.result)) {
            this.result.release();
        }

        // The mode is reset, the face texture freed and the key and meshes cleared, so the next
        // eye pass needs them set again.
        this.currentMode = -1;
        GlUtils.releaseTexture(this.sourceTexture);
        this.cacheKey = "";
        this.leftVertices = null;
        this.rightVertices = null;
        this.leftTexCoords = null;
        this.rightTexCoords = null;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertices, FloatBuffer texCoords) {
        // Filters are created on the first draw, and again after onDestroy has nulled them, at the
        // current output size.
        if (!GlUtils.isSet(renderer)) {
            this.renderer = new BlurFilter();
            this.renderer.init();
        }

        if (!GlUtils.isReady(this.maskFilter)) {
            this.maskFilter = new GuideBounds(this.context);
            this.maskFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            this.maskFilter.setup();
        }
        if (!GlUtils.isReady(this.overlayFilter)) {
            this.overlayFilter = new AlphaFilter(this.context);
            this.maskFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            this.overlayFilter.setup();
        }
        // The effect strength becomes the overlay's alpha, so effectParams must be set before the
        // first draw.
        this.overlayFilter.setAlpha(this.effectParams.mStrength);

        // Without both valid masks the whole eye pass is skipped.
        if (GlUtils.isRenderTargetValid(this.leftMask) && GlUtils.isRenderTargetValid(this.rightMask)) {
            GlTextureInfo faceTexture = this.sourceTexture;
            int outWidth = this.outputWidth;
            int outHeight = this.outputHeight;
            RenderTarget2 warpedTarget = null;
            // A valid face texture means renderSide returns a target, so the textures[0] reads
            // below never see null.
            if (GlUtils.isTextureValid(faceTexture)) {
                // The merge runs only while warpedLeft is invalid; later frames reuse the cached
                // result.
                if (!GlUtils.isRenderTargetValid(this.warpedLeft)) {
                    // Each raw eye render is released as soon as its masked copy exists, so only
                    // one raw render is held at a time.
                    RenderTarget2 leftEye = renderSide(faceTexture, true, outWidth, outHeight);
                    RenderTarget2 leftBlurred = applyBlur(leftEye.textures[0], this.leftMask.textures[0], outWidth, outHeight);
                    leftEye.release();
                    RenderTarget2 rightEye = renderSide(faceTexture, false, outWidth, outHeight);
                    RenderTarget2 rightBlurred = applyBlur(rightEye.textures[0], this.rightMask.textures[0], outWidth, outHeight);
                    rightEye.release();
                    // If either masked copy is invalid, warpedLeft stays unset and the merge is
                    // tried again on the next frame.
                    if (GlUtils.isRenderTargetValid(leftBlurred) && GlUtils.isRenderTargetValid(rightBlurred)) {
                        int leftTex = leftBlurred.textures[0];
                        int rightTex = rightBlurred.textures[0];
                        RenderTarget2 blended = FramebufferPool.getInstance(context).obtain(outWidth, outHeight);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blended.framebuffers[0]);
                        maskFilter.onOutputSizeChanged(outWidth, outHeight);
                        // GuideBounds takes the right eye as its second input and draws the left
                        // eye as its primary input, combining both into blended.
                        maskFilter.setInputTexture(rightTex, true);

                        GLES20.glViewport(0, 0, outWidth, outHeight);
                        GLES20.glClearColor(0f, 0f, 0f, 0f);
                        // Every pass here clears its target to transparent black before drawing.
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        maskFilter.onDraw(leftTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        // Binding 0 restores the default framebuffer before the next pass binds
                        // its own.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        warpedLeft = blended;
                        // The masked copies are not needed once merged; blended lives on as
                        // warpedLeft.
                        leftBlurred.release();
                        rightBlurred.release();
                    }
                }

                // Each frame the cached merge is redrawn through the AlphaFilter into a new pooled
                // target, which applies the current strength.
                if (GlUtils.isRenderTargetValid(warpedLeft)) {
                    int warpedTex = warpedLeft.textures[0];
                    warpedTarget = FramebufferPool.getInstance(this.context).obtain(outWidth, outHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, warpedTarget.framebuffers[0]);
                    GlFilter alphaStage = this.overlayFilter;
                    alphaStage.outputWidth = outWidth;
                    alphaStage.outputHeight = outHeight;
                    GLES20.glViewport(0, 0, outWidth, outHeight);
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    overlayFilter.onDraw(warpedTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }
            }
            // result becomes null when the face texture or the merge is missing, and blendFilter
            // then gets no new input.
            this.result = warpedTarget;

            // blendFilter is not created in this class; it gets result as its second input only
            // when the caller has set it up and it is ready.
            if (GlUtils.isReady(this.blendFilter) && GlUtils.isRenderTargetValid(this.result)) {
                int resultTex = this.result.textures[0];
                this.blendFilter.setInputTexture(resultTex, true);
            }
        }
        // The group draws the original frame while result is still alive, which is why result is
        // released only afterwards.
        super.onDraw(textureId, vertices, texCoords);
        if (GlUtils.isRenderTargetValid(this.result)) {
            this.result.release();
        }
    }

    /**
     * Draws inputTexture through an AlphaMaskBlendFilter that has maskTexture as its second input,
     * into a new pooled target of the given size that the caller must release. The filter is built
     * once with premultiplied set and its uniform set to 1; later calls only rebind the mask and
     * resize it.
     */
    public final RenderTarget2 applyBlur(int inputTexture, int maskTexture, int width, int height) {
        if (!GlUtils.isReady(this.blurFilter)) {
            this.blurFilter = new AlphaMaskBlendFilter(this.context);
            AlphaMaskBlendFilter newFilter = this.blurFilter;
            newFilter.setup();
            AlphaMaskBlendFilter configured = this.blurFilter;
            configured.premultiplied = true;
            configured.setUniformInt(configured.premultipliedLocation, 1);
        }
        RenderTarget2 blurTarget =
                FramebufferPool.getInstance(this.context).obtain(width, height);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurTarget.framebuffers[0]);
        AlphaMaskBlendFilter blurStage = this.blurFilter;
        blurStage.setInputTexture(maskTexture, true);
        blurStage.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        blurStage.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return blurTarget;
    }

    /**
     * Draws texId with the given mesh buffers through the shared BlurFilter into a new cleared
     * pooled target owned by the caller; the renderer must already exist, which onDraw ensures.
     */
    public final RenderTarget2 renderWithRenderer(int texId, int width, int height, FloatBuffer vertices, FloatBuffer coords) {
        RenderTarget2 target =
                FramebufferPool.getInstance(this.context).obtain(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffers[0]);
        BlurFilter activeRenderer = this.renderer;
        activeRenderer.getClass();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        activeRenderer.onDraw(texId, vertices, coords);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    /**
     * Chooses the left or right mesh pair for renderWithRenderer. It returns null only for an
     * invalid texture and otherwise draws with whatever buffers that side currently holds.
     */
    public final RenderTarget2 renderSide(GlTextureInfo textureInfo, boolean isLeft, int width, int height) {
        if (!GlUtils.isTextureValid(textureInfo)) {
            return null;
        } else if (isLeft) {
            int texId = textureInfo.texId;
            return renderWithRenderer(texId, width, height, this.leftVertices, this.leftTexCoords);
        } else {
            int texId = textureInfo.texId;
            return renderWithRenderer(texId, width, height, this.rightVertices, this.rightTexCoords);
        }
    }



    // constructors
    public FentaRelRenderer(Context context) {
        super(context);
    }
}
