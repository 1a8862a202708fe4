/*
 * Applies an eye effect to each frame as a FilterGroup pass. The face texture is drawn through
 * left and right meshes, each copy is combined with its eye mask, and GuideBounds merges the two
 * into one texture cached until onDestroy. Each frame that texture is redrawn with the strength as
 * alpha. A blend filter chosen by the blend type then mixes it with the incoming frame, and the
 * group draws the blended output. Masks, meshes, face texture and parameters are public fields the
 * caller sets; filters are created lazily in onDraw and freed in onDestroy.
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
import face.gl.FaceAdjustPassFilter;
import factory.BlurFilter;
import factory.EffectFilter;
import factory.HorizontalFlipFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

public final class PupilMaskRenderer extends FilterGroup {
    /**
     * Per-eye mask targets; both must be valid for a new result to be produced.
     */
    public RenderTarget2 leftMask;
    public RenderTarget2 rightMask;
    public GlTextureInfo sourceTexture;

    public FloatBuffer leftVertices;
    public FloatBuffer rightVertices;
    public FloatBuffer leftTexCoords;
    public FloatBuffer rightTexCoords;
    public String cacheKey;
    public EffectFilter blendFilter;
    /**
     * Blend type the current blendFilter was built for, reset to -1 by onDestroy.
     */
    public int currentMode;

    public FaceAdjustPassFilter config;
    public EyeDetailsProperty effectParams;
    /**
     * Per-frame output of the alpha pass, released after the group has drawn each frame.
     */
    public RenderTarget2 result;
    /**
     * Merged two-eye texture, built once and reused each frame until onDestroy, so later changes
     * to the masks or meshes show only after a destroy.
     */
    public RenderTarget2 warpedResult;

    public FaceDetectProperty meshSource;
    public GuideBounds maskFilter;
    public AlphaFilter overlayFilter;
    public BlurFilter leftRenderer;
    public HorizontalFlipFilter rightRenderer;
    public GpuEyeballMaskCreator fentaRelCreator;
    public AlphaMaskBlendFilter blurFilter;

    @Override
    public final void onDestroy() {
        // Group state goes first, then each filter, renderer, the mask creator and the targets;
        // each check skips members that were never created.
        super.onDestroy();
        if (GlUtils.isReady(this.maskFilter)) {
            GlUtils.releaseFilter(this.maskFilter);
            this.maskFilter = null;
        }

        if (GlUtils.isReady(this.overlayFilter)) {
            GlUtils.releaseFilter(this.overlayFilter);
            this.overlayFilter = null;
        }

        if (GlUtils.isSet(this.leftRenderer)) {
            this.leftRenderer.release();
            this.leftRenderer = null;
        }

        if (GlUtils.isSet(this.rightRenderer)) {
            this.rightRenderer.release();
            this.rightRenderer = null;
        }

        GpuEyeballMaskCreator creator;
        if ((creator = this.fentaRelCreator) != null) {
            creator.release();
            this.fentaRelCreator = null;
        }

        if (GlUtils.isRenderTargetValid(this.warpedResult)) {
            this.warpedResult.release();
            this.warpedResult = null;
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

        // -1 makes the next draw rebuild blendFilter for its blend type, as long as that type is
        // not -1 itself.
        this.currentMode = -1;
        // The face texture is released and the key and meshes are cleared; the caller must set
        // them again before the next eye pass.
        GlUtils.releaseTexture(this.sourceTexture);
        this.cacheKey = "";
        this.leftVertices = null;
        this.rightVertices = null;
        this.leftTexCoords = null;
        this.rightTexCoords = null;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordBuffer) {
        // Read once, so the same face texture is checked and drawn from throughout this frame.
        GlTextureInfo faceTexture = this.sourceTexture;
        // Renderers and filters are created lazily at the current output size, and again after
        // onDestroy has nulled them.
        if (!GlUtils.isSet(this.leftRenderer)) {
            this.leftRenderer = new BlurFilter();
            this.leftRenderer.init();
        }

        if (!GlUtils.isSet(this.rightRenderer)) {
            this.rightRenderer = new HorizontalFlipFilter();
            this.rightRenderer.init();
        }

        if (!GlUtils.isReady(this.maskFilter)) {
            this.maskFilter = new GuideBounds(this.context);
            this.maskFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            this.maskFilter.setup();
        }

        if (!GlUtils.isReady(this.overlayFilter)) {
            this.overlayFilter = new AlphaFilter(this.context);
            AlphaFilter alphaFilter = this.overlayFilter;
            alphaFilter.outputWidth = this.outputWidth;
            alphaFilter.outputHeight = this.outputHeight;
            alphaFilter.setup();
        }

        // The strength becomes the overlay alpha, so effectParams must be set before the first
        // draw.
        this.overlayFilter.setAlpha(this.effectParams.mStrength);
        // Without a valid face texture, neither the blend filter nor result is updated this frame.
        if (GlUtils.isTextureValid(faceTexture)) {

            int blendType = this.effectParams.mBlendType;
            // A changed blend type releases the old blend filter and builds a new one through
            // EditorCacheDirs.createBlendFilter. For example, switching mBlendType from 1 to 2
            // rebuilds once, and later frames that still use 2 skip this block.
            if (currentMode != blendType) {
                GlUtils.releaseFilter(this.blendFilter);
                this.blendFilter = null;
                currentMode = blendType;

                EffectFilter effectFilter = EditorCacheDirs.createBlendFilter(blendType, this.context);
                this.blendFilter = effectFilter;
                this.blendFilter.setup();
                this.blendFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }

            if (GlUtils.isRenderTargetValid(this.leftMask) && GlUtils.isRenderTargetValid(this.rightMask)) {

                int outWidth = this.outputWidth;
                int outHeight = this.outputHeight;
                RenderTarget2 warpedTarget = null;
                if (GlUtils.isTextureValid(faceTexture)) {
                    // The merge runs only while warpedResult is invalid. Both raw eye renders are
                    // made first and then each is combined with its mask, so two raw targets are
                    // held at once.
                    if (!GlUtils.isRenderTargetValid(this.warpedResult)) {
                        RenderTarget2 leftEye = renderSide(faceTexture, true, outWidth, outHeight);
                        RenderTarget2 rightEye = renderSide(faceTexture, false, outWidth, outHeight);
                        // renderSide cannot return null here because the face texture was checked
                        // valid above.
                        RenderTarget2 leftBlurred = applyBlur(leftEye.textures[0], this.leftMask.textures[0], outWidth, outHeight);
                        RenderTarget2 rightBlurred = applyBlur(rightEye.textures[0], this.rightMask.textures[0], outWidth, outHeight);
                        leftEye.release();
                        rightEye.release();
                        int leftTex = leftBlurred.textures[0];
                        int rightTex = rightBlurred.textures[0];
                        RenderTarget2 blended =
                                FramebufferPool.getInstance(this.context).obtain(outWidth, outHeight);

                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blended.framebuffers[0]);

                        GuideBounds faceMask = this.maskFilter;
                        faceMask.onOutputSizeChanged(outWidth, outHeight);
                        // GuideBounds takes the right eye as its second input and draws the left
                        // eye as its primary input, merging both into blended.
                        faceMask.setInputTexture(rightTex, true);

                        GLES20.glViewport(0, 0, outWidth, outHeight);
                        GLES20.glClearColor(0f, 0f, 0f, 0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        faceMask.onDraw(leftTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        this.warpedResult = blended;
                        // The masked copies are released; blended lives on as warpedResult.
                        leftBlurred.release();
                        rightBlurred.release();
                    }
                    // Each frame the cached merge is redrawn through the AlphaFilter into a new
                    // pooled target with the current strength.
                    if (GlUtils.isRenderTargetValid(this.warpedResult)) {
                        int warpedTex = this.warpedResult.textures[0];
                        warpedTarget = FramebufferPool.getInstance(this.context).obtain(outWidth, outHeight);

                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, warpedTarget.framebuffers[0]);

                        AlphaFilter alphaStage = this.overlayFilter;
                        alphaStage.outputWidth = outWidth;
                        alphaStage.outputHeight = outHeight;

                        GLES20.glViewport(0, 0, outWidth, outHeight);
                        GLES20.glClearColor(0f, 0f, 0f, 0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        this.overlayFilter.onDraw(warpedTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    }
                }

                // result is null whenever the merge is missing, which leads to the pass-through
                // branch below.
                this.result = warpedTarget;
            }
        }
        // blend the result with the input if it is available
        if (GlUtils.isRenderTargetValid(this.result)) {
            // blendFilter takes result as its second input and draws the incoming frame into a
            // pooled target; the group then draws that output in place of the original frame.
            int resultTex = this.result.textures[0];
            this.blendFilter.setInputTexture(resultTex, true);

            RenderTarget2 output = FramebufferPool.getInstance(this.context).obtain(this.outputWidth, this.outputHeight);

            int fbo = output.framebuffers[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            this.blendFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            // The filter is told the framebuffer it draws into, which matches the one bound above.
            this.blendFilter.setFramebufferId(fbo);
            this.blendFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // The group's stages see the blended texture rather than the input frame.
            textureId = output.textures[0];
            super.onDraw(textureId, vertexBuffer, textureCoordBuffer);

            // Both per-frame targets are released only after the group has drawn from them.
            if (GlUtils.isRenderTargetValid(output)) {
                output.release();
            }
            if (GlUtils.isRenderTargetValid(this.result)) {
                this.result.release();
            }
        } else {
            // With no result, the frame goes through the group unchanged by the eye pass.
            super.onDraw(textureId, vertexBuffer, textureCoordBuffer);
        }
    }

    /**
     * Draws inputTexture through an AlphaMaskBlendFilter that has maskTexture as its second input,
     * into a new pooled target the caller must release. The filter is built once at the group's
     * output size with premultiplied set and its uniform set to 1; each call then rebinds the mask
     * and resizes the filter to the requested size.
     */
    public final RenderTarget2 applyBlur(int inputTexture, int maskTexture, int width, int height) {
        if (!GlUtils.isReady(this.blurFilter)) {
            this.blurFilter = new AlphaMaskBlendFilter(this.context);
            AlphaMaskBlendFilter newFilter = this.blurFilter;
            newFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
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
     * Draws the face texture into a cleared pooled target owned by the caller, using the left mesh
     * with leftRenderer or the right mesh with rightRenderer. It returns null only for an invalid
     * texture, and both renderers must already exist, which onDraw ensures before calling.
     */
    public final RenderTarget2 renderSide(GlTextureInfo textureInfo, boolean isLeft, int width, int height) {
        if (!GlUtils.isTextureValid(textureInfo)) {
            return null;
        } else {
            int texId;
            FloatBuffer verts;
            FloatBuffer coords;
            if (isLeft) {
                texId = textureInfo.texId;
                verts = this.leftVertices;
                coords = this.leftTexCoords;

                RenderTarget2 target = FramebufferPool.getInstance(this.context).obtain(width, height);
                int fbo = target.framebuffers[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

                BlurFilter renderer = this.leftRenderer;
                renderer.getClass();

                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                renderer.onDraw(texId, verts, coords);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return target;
            } else {
                texId = textureInfo.texId;
                verts = this.rightVertices;
                coords = this.rightTexCoords;

                RenderTarget2 target = FramebufferPool.getInstance(this.context).obtain(width, height);
                int fbo = target.framebuffers[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

                HorizontalFlipFilter flipper = this.rightRenderer;
                flipper.getClass();

                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                flipper.onDraw(texId, verts, coords);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return target;
            }
        }

    }


    // constructors
    public PupilMaskRenderer(Context context) {
        super(context);
    }
}
