/*
 * Renders a cached two-pass effect of the inputSource texture and hands it to the group's filters
 * each frame. On the first frame with a usable source, renderPass draws the source through
 * firstPass and through secondPass into pooled targets, blurFilter combines the two into
 * cachedResult, and the pass targets are released. Every frame, overlayFilter redraws cachedResult
 * with settings.mStrength as alpha into a fresh pooled target, which becomes outputTarget, is
 * bound to maskFilter, and is released after FilterGroup.onDraw. Filters are created lazily in
 * onDraw, so it needs a current GL context.
 */
package app.fentarel;

import android.content.Context;

import app.edit.FaceDetectProperty;
import app.filter.EyeDetailsProperty;
import app.filter.gpu.AlphaFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.FilterGroup;
import base.GlFilter;
import factory.BlurFilter;
import factory.EffectFilter;
import factory.HorizontalFlipFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

public final class DualPassRenderer extends FilterGroup {
    public EffectFilter maskFilter;

    public BlurFilter firstPass;
    public HorizontalFlipFilter secondPass;
    public GuideBounds blurFilter;
    public AlphaFilter overlayFilter;
    public FaceDetectProperty config;
    public EyeDetailsProperty settings;
    /**
     * Combined result of both passes; while GlUtils.isTarget accepts it, later frames skip both
     * passes and only redraw the overlay.
     */
    public RenderTarget2 cachedResult;
    public GlTextureInfo inputSource;
    /**
     * Per-frame overlay target, usable only between its assignment in onDraw and the release after
     * super.onDraw.
     */
    public RenderTarget2 outputTarget;
    public String label;
    public int frameIndex;
    public GlFilter finalFilter;
    /**
     * vertexCoords and flippedVertexCoords feed the firstPass draw in renderPass, textureCoords
     * and flippedTextureCoords the secondPass draw; they are passed on as they are.
     */
    public FloatBuffer vertexCoords;
    public FloatBuffer textureCoords;
    public FloatBuffer flippedVertexCoords;
    public FloatBuffer flippedTextureCoords;

    public DualPassRenderer(Context ctx) {
        super(ctx);
    }

    @Override
    public final void onDestroy() {
        // The group's teardown runs first, then owned filters and cachedResult are released and
        // nulled so a later onDraw recreates them lazily.
        super.onDestroy();

        if (GlUtils.isValid(blurFilter)) {
            GlUtils.release(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isValid(overlayFilter)) {
            GlUtils.release(overlayFilter);
            overlayFilter = null;
        }
        if (GlUtils.isValid(finalFilter)) {
            GlUtils.release(finalFilter);
            finalFilter = null;
        }
        if (GlUtils.isAlive(firstPass)) {
            firstPass.release();
            firstPass = null;
        }
        if (GlUtils.isAlive(secondPass)) {
            secondPass.release();
            secondPass = null;
        }
        if (GlUtils.isTarget(cachedResult)) {
            cachedResult.release();
            cachedResult = null;
        }
        if (GlUtils.isValid(maskFilter)) {
            GlUtils.release(maskFilter);
            maskFilter = null;
        }
        if (GlUtils.isTarget(outputTarget)) {
            outputTarget.release();
        }
        frameIndex = -1;
        GlUtils.releaseTexture(inputSource);
        label = "";
        vertexCoords = null;
        textureCoords = null;
        flippedVertexCoords = null;
        flippedTextureCoords = null;
    }

    /**
     * Example: on frame 1 with a source and no cachedResult, four pooled targets are obtained (two
     * passes, the combined result, the overlay) and three are released (both passes, then the
     * overlay); on frame 2 one overlay target is obtained and released.
     */
    @Override
    public final void onDraw(int inputTex, FloatBuffer vertexBuf, FloatBuffer texCoordBuf) {
        final Context ctx = context;

        if (!GlUtils.isAlive(firstPass)) {
            firstPass = new BlurFilter();
            firstPass.init();
        }
        if (!GlUtils.isAlive(secondPass)) {
            secondPass = new HorizontalFlipFilter();
            secondPass.init();
        }

        if (!GlUtils.isValid(blurFilter)) {
            blurFilter = new GuideBounds(ctx);
            blurFilter.setSize(this.width, height);
            blurFilter.init();
        }

        if (!GlUtils.isValid(overlayFilter)) {
            overlayFilter = new AlphaFilter(ctx);
            overlayFilter.width = this.width;
            overlayFilter.height = height;
            overlayFilter.init();
        }
        // settings is dereferenced every frame, so it must be set before onDraw; the alpha follows
        // mStrength without recreating the filter.
        if (GlUtils.isValid(overlayFilter)) {
            overlayFilter.setAlpha(settings.mStrength);
        }

        final GlTextureInfo src = inputSource;
        final int w = this.width;
        final int h = height;

        // Ends up as outputTarget, or stays null when there is no source texture or no
        // cachedResult.
        RenderTarget2 newCachedResult = null;

        if (GlUtils.hasTexture(src)) {
            // Both passes are combined once and kept as the cached result.
            if (!GlUtils.isTarget(cachedResult)) {
                final RenderTarget2 pass1 = renderPass(src, true, w, h);
                final RenderTarget2 pass2 = renderPass(src, false, w, h);

                // Combining runs only when both pass targets are usable; otherwise cachedResult
                // stays unset and the next frame tries both passes again.
                final boolean hasPasses = GlUtils.isTarget(pass1) && GlUtils.isTarget(pass2);

                if (hasPasses) {
                    final int horizontalTexture = pass1.textures[0];
                    final int verticalTexture = pass2.textures[0];

                    final FramebufferPool pool = FramebufferPool.getInstance(ctx);
                    newCachedResult = pool.obtain(w, h);

                    glBindFramebuffer(GL_FRAMEBUFFER, newCachedResult.framebuffers[0]);

                    blurFilter.setSize(w, h);
                    // The second pass enters as a bound extra texture and the first pass as the
                    // draw input; swapping them changes which pass reaches which slot.
                    blurFilter.setTexture(verticalTexture, true);
                    glViewport(0, 0, w, h);
                    // Clearing to transparent black keeps pixels from an earlier use of the pooled
                    // target from showing through.
                    glClearColor(0f, 0f, 0f, 0f);
                    glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                    blurFilter.onDraw(
                            horizontalTexture,
                            GlQuadBuffers.vertexBuffer,
                            GlQuadBuffers.texCoordBuffer
                    );

                    glBindFramebuffer(GL_FRAMEBUFFER, 0);
                    // Ownership moves to cachedResult; clearing the local keeps it from being
                    // taken as this frame's overlay target.
                    cachedResult = newCachedResult;
                    newCachedResult = null;

                    pass1.release();
                    pass2.release();
                }
            }

            // The overlay is drawn from the cached result into a fresh target every frame.
            if (GlUtils.isTarget(cachedResult)) {
                final int blurTex = cachedResult.textures[0];

                final FramebufferPool pool = FramebufferPool.getInstance(ctx);
                // A new target is needed every frame because the overlay target is released at the
                // end of this method.
                newCachedResult = pool.obtain(w, h);

                glBindFramebuffer(GL_FRAMEBUFFER, newCachedResult.framebuffers[0]);

                overlayFilter.width = w;
                overlayFilter.height = h;
                glViewport(0, 0, w, h);
                glClearColor(0f, 0f, 0f, 0f);
                glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                overlayFilter.onDraw(
                        blurTex,
                        GlQuadBuffers.vertexBuffer,
                        GlQuadBuffers.texCoordBuffer
                );

                glBindFramebuffer(GL_FRAMEBUFFER, 0);
            }
        }

        // Null here skips both the mask texture update and the final release.
        outputTarget = newCachedResult;

        if (GlUtils.isTarget(outputTarget) && GlUtils.isValid(maskFilter)) {
            maskFilter.setTexture(outputTarget.textures[0], true);
        }

        super.onDraw(inputTex, vertexBuf, texCoordBuf);

        // Released only after the group has drawn, since maskFilter was given its texture for
        // super.onDraw.
        if (GlUtils.isTarget(outputTarget)) {
            outputTarget.release();
        }
    }

    /**
     * Draws src into a fresh w×h pooled target, through firstPass when isHorizontal is true and
     * through secondPass otherwise; the caller must release the result. Returns null when src has
     * no texture.
     */
    public final RenderTarget2 renderPass(
            final GlTextureInfo src,
            boolean isHorizontal,
            int w, int h
    ) {
        RenderTarget2 ret = null;

        if (!GlUtils.hasTexture(src)) {
            return ret;
        }

        final Context ctx = context;
        if (isHorizontal) {
            final int inputTex = src.texId;
            final FloatBuffer vfb = this.vertexCoords;
            final FloatBuffer tfb = this.flippedVertexCoords;

            final FramebufferPool pool = FramebufferPool.getInstance(ctx);
            ret = pool.obtain(w, h);

            glBindFramebuffer(GL_FRAMEBUFFER, ret.framebuffers[0]);

            glViewport(0, 0, w, h);
            glClearColor(0f, 0f, 0f, 0f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

            firstPass.onDraw(
                    inputTex,
                    vfb,
                    tfb
            );

            // Rebinding the default framebuffer keeps later GL calls from drawing into the
            // returned target.
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        } else {
            final int inputTex = src.texId;
            final FloatBuffer vfb = this.textureCoords;
            final FloatBuffer tfb = this.flippedTextureCoords;

            final FramebufferPool pool = FramebufferPool.getInstance(ctx);
            ret = pool.obtain(w, h);

            glBindFramebuffer(GL_FRAMEBUFFER, ret.framebuffers[0]);

            glViewport(0, 0, w, h);
            glClearColor(0f, 0f, 0f, 0f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

            secondPass.onDraw(
                    inputTex,
                    vfb,
                    tfb
            );

            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        }

        return ret;
    }
}
